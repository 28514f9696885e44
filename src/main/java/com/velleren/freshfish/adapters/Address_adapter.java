/*
 * Shows each Address as one line of region, block, road, building and flat. It shares the check
 * list with its caller and changes it in place as the user taps. A check tap leaves exactly one 1
 * in check, and an uncheck tap clears only the tapped one; the listener hears of each change with
 * the position. check needs one entry per address, or binding and taps fail with an index error.
 */
package com.velleren.freshfish.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.freshfish.R;
import com.velleren.freshfish.models.Address;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the client's addresses with a checkbox each; check holds 1 for the one checked address and
 * 0 for the others. With a flag (managing addresses, not choosing one) the checkboxes are hidden.
 */
public class Address_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ListAllListeners {
        void onItemCheck(String address_id, int pos);

        void onItemUncheck(String address_id, int pos);
    }

    private final ArrayList<Address> addresses;
    private final ArrayList<Integer> check;
    private final String flag;
    private final ListAllListeners listener;

    public Address_adapter(Context context, ArrayList<Address> addresses, ArrayList<Integer> check, String flag, ListAllListeners listener) {
        this.addresses = addresses;
        this.check = check;
        this.flag = flag;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Address address = addresses.get(position);
        MyViewHolder myHolder = (MyViewHolder) holder;
        myHolder.text.setText(address.getRegion_name() + ", " + address.getBlock() + ", " + address.getRoad()
                + ", " + address.getBuilding() + ", " + address.getFlat_number());
        // Any non-null flag hides the box, whatever its value.
        myHolder.cb.setVisibility(flag != null ? View.GONE : View.VISIBLE);
        myHolder.cb.setChecked(check.get(position) == 1);
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        CheckBox cb;

        public MyViewHolder(View view) {
            super(view);
            text = view.findViewById(R.id.text);
            cb = view.findViewById(R.id.cb);
            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it is still right after rows have moved
                    // since binding.
                    int pos = getAdapterPosition();
                    if (check.get(pos) == 1) {
                        check.set(pos, 0);
                        listener.onItemUncheck("", pos);
                    } else {
                        // Example: check [1,0,0] and a tap on row 2 gives [0,0,1], then
                        // onItemCheck is called with row 2's address id and 2.
                        Collections.fill(check, 0);
                        check.set(pos, 1);
                        listener.onItemCheck(addresses.get(pos).getAddress_id(), pos);
                    }
                    // Rebinds every row, so the box that was checked before now shows unchecked.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
