/*
 * Builds navigation drawer rows from parallel arrays of labels and icon resource ids, inflating a
 * fresh row on every getView call. For a signed-in user, the row labelled exactly "Notifications"
 * asks the server for a count and shows it in that row's badge when it is above zero.
 */
package com.velleren.freshfish.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velleren.freshfish.Api_Service;
import com.velleren.freshfish.Config;
import com.velleren.freshfish.R;
import com.velleren.freshfish.SharedPrefManager;
import com.velleren.freshfish.models.Check;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Drawer_adapter extends ArrayAdapter<String> {

    private final Activity context;

    /**
     * Parallel to imageId, which must have at least as many entries, since getView reads both at
     * the same position.
     */
    private final String[] txt;
    private final int[] imageId;

    public Drawer_adapter(Activity context,
                                          String[] txt, int[] imageId) {
        super(context, R.layout.drawer_list_item, txt);
        this.context = context;

        this.txt = txt;
        this.imageId = imageId;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        LayoutInflater inflater = context.getLayoutInflater();
        // Ignores the recycled view and inflates without a parent, so every call builds a new row
        // and, for the notifications row, sends a new count request.
        View rowView= inflater.inflate(R.layout.drawer_list_item, null, true);

        TextView txtTitle = rowView.findViewById(R.id.name);
        ImageView image_item = rowView.findViewById(R.id.icon);
        TextView notify = rowView.findViewById(R.id.notifications_badge);
        if (SharedPrefManager.getInstance(context).isLoggedIn()){
      // Matched by the exact label text "Notifications".
      if (txt[position].equals("Notifications")){
          getNotify(notify);
      }
        }
        txtTitle.setText(txt[position]);
        image_item.setImageResource(imageId[position]);
        return rowView;
    }

    /**
     * The badge keeps its layout state unless the reply has success 1 and a count above zero. A
     * count of 5 shows "5", and failures are only logged.
     */
    void getNotify(TextView notify) {
        Api_Service mAPIService = Config.getClient().create(Api_Service.class);
        Call<Check> call1 = mAPIService.getCount(SharedPrefManager.getInstance(context).getUser().getClient_id());
        call1.enqueue(new Callback<Check>() {
            @Override
            public void onResponse(Call<Check> call, final Response<Check> response) {
                Check body = response.body();
                if (body != null) {
                    if (body.isSuccess() == 1) {
                        if (body.getCount() > 0) {
                            notify.setVisibility(View.VISIBLE);
                            notify.setText(body.getCount() + "");

                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Check> call, Throwable t) {
                Log.d("Drawer_adapter", t.toString());
            }

        });

    }
}
