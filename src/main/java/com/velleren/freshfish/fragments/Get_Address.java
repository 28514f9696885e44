/*
 * Loads the regions when its view is built and lists them through Region_Adapter, which calls
 * get_region back on a tap; the chosen region is held until save. save sends the typed fields, the
 * signed-in client's id and the lat and lng from its arguments to add_address, and on success pops
 * itself off the back stack. The fields are sent as typed, with no trimming and no check for empty
 * input.
 */
package com.velleren.freshfish.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.freshfish.Api_Service;
import com.velleren.freshfish.Config;
import com.velleren.freshfish.ConnectionDetection;
import com.velleren.freshfish.R;
import com.velleren.freshfish.SharedPrefManager;
import com.velleren.freshfish.activities.MainActivity;
import com.velleren.freshfish.adapters.Region_Adapter;
import com.velleren.freshfish.models.Check_Model;
import com.velleren.freshfish.models.Region_Model;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The new-address form: a region from the server's list, block, road, building, flat and note,
 * with the location Map found. Saving returns to the address list.
 */
public class Get_Address extends Fragment {
    Context context;
    TextView region_tv;
    EditText block, road, building, flat, note;
    Region_Model.Region_class region;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_get_address, container, false);
        context = getContext();
        ((MainActivity) getActivity()).showScreen(getString(R.string.add_address));
        region_tv = view.findViewById(R.id.region_tv);
        block = view.findViewById(R.id.block);
        road = view.findViewById(R.id.road);
        building = view.findViewById(R.id.building);
        flat = view.findViewById(R.id.flat);
        note = view.findViewById(R.id.note);
        RecyclerView regions = view.findViewById(R.id.recycler_regions);
        regions.setLayoutManager(new LinearLayoutManager(context));
        Button save = view.findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        if (new ConnectionDetection(context).isConnected()) {
            // The language comes from a separate preferences file, "USER", not the one
            // SharedPrefManager uses, with an empty default when none is stored.
            String lang = context.getSharedPreferences("USER", Context.MODE_PRIVATE).getString("current_language", "");
            Config.getClient().create(Api_Service.class).get_regions(lang).enqueue(new Callback<Region_Model>() {
                @Override
                public void onResponse(Call<Region_Model> call, Response<Region_Model> response) {
                    Region_Model body = response.body();
                    // A null body, as Retrofit gives for a non-2xx answer, or a success other than
                    // 1 leaves the list empty with no message.
                    if (body != null && body.getSuccess() == 1) {
                        regions.setAdapter(new Region_Adapter(context, body.getProduct(), Get_Address.this));
                    }
                }

                @Override
                public void onFailure(Call<Region_Model> call, Throwable t) {
                    Toast.makeText(context, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(context, getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /**
     * Called by Region_Adapter when a region is tapped.
     */
    public void get_region(Region_Model.Region_class region) {
        this.region = region;
        // The label shows the chosen region's name; only the kept region object supplies the id
        // sent on save.
        region_tv.setText(region.getRegion_name());
    }

    void save() {
        if (!new ConnectionDetection(context).isConnected()) {
            Toast.makeText(context, getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // The arguments come from Map; lat and lng are absent when no location was found, and
        // Retrofit then leaves those fields out of the form.
        Bundle args = getArguments();
        // With no region picked, an empty region_id is sent.
        Config.getClient().create(Api_Service.class).add_address(SharedPrefManager.getInstance(context).getUser().getClient_id(),
                region != null ? region.getRegion_id() : "", block.getText().toString(), road.getText().toString(),
                building.getText().toString(), flat.getText().toString(), note.getText().toString(),
                args.getString("lat"), args.getString("lng")).enqueue(new Callback<Check_Model>() {
            @Override
            public void onResponse(Call<Check_Model> call, Response<Check_Model> response) {
                Check_Model body = response.body();
                if (body == null) {
                    Toast.makeText(context, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The server's message is shown whether or not the save succeeded.
                Toast.makeText(context, body.getMessage(), Toast.LENGTH_SHORT).show();
                if (body.getSuccess() == 1) {
                    // Popping returns to the screen below this one in the back stack, since Map
                    // removed its own entry before opening this form.
                    getParentFragmentManager().popBackStack();
                }
            }

            @Override
            public void onFailure(Call<Check_Model> call, Throwable t) {
                Toast.makeText(context, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
