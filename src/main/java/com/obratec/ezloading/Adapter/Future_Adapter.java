/*
 * Fills a RecyclerView with ongoing orders, one item_futurelist row per Future_Result in the list
 * given at construction or through updateList. Each bound row shows the pickup and drop addresses,
 * the amount with a rupee prefix, the vehicle type and the date-time. The track button in any row
 * opens TrackingActivity through the stored activity.
 */
package com.obratec.ezloading.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obratec.ezloading.Activity.TrackingActivity;
import com.obratec.ezloading.Model.Future_Result;
import com.obratec.ezloading.R;

import java.util.List;

public class Future_Adapter extends RecyclerView.Adapter<Future_Adapter.ViewHolder> {
    private Activity activity;

    private List<Future_Result> task;

    /**
     * The activity is kept so row buttons can start screens; the list is used by reference and
     * read on every bind.
     */
    public Future_Adapter(Activity activity, List<Future_Result> task) {

        this.activity = activity;
        this.task = task;

    }

    @Override
    public Future_Adapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_futurelist, parent, false);
        return new Future_Adapter.ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final Future_Adapter.ViewHolder holder, int position) {

        // Each value is read from the list at bind time, so the row always reflects the current
        // list contents.
        holder.tv_future_source.setText(task.get(position).getPickAddress());
        holder.tv_future_desti.setText(task.get(position).getDropAddress());
        holder.tv_price.setText("\u20B9 "+task.get(position).getTotalAmount());
        holder.tv_vehicleType.setText(task.get(position).getVehicleType());
        holder.tv_future_date.setText(task.get(position).getDateTime());

    }


    @Override
    public int getItemCount() {
        return task.size();
    }


    /**
     * Swaps in the new list reference and redraws every row, since no finer change notification is
     * given.
     */
    public void updateList(List<Future_Result> task){
        this.task = task;
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_future_source, tv_future_desti, tv_price,tv_vehicleType,tv_future_date;
        Button btn_track;

        public ViewHolder(View itemView) {

            super(itemView);

            itemView.setOnClickListener(this);
            tv_future_source=itemView.findViewById(R.id.tv_future_source);
            tv_future_desti=itemView.findViewById(R.id.tv_future_desti);
            tv_price=itemView.findViewById(R.id.tv_price);
            tv_vehicleType=itemView.findViewById(R.id.tv_vehicleType);
            tv_future_date=itemView.findViewById(R.id.tv_future_date);
            btn_track=itemView.findViewById(R.id.btn_track);

            btn_track.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // No extra is attached, so the tracking screen gets no information about which
                    // order's row was tapped.
                    activity.startActivity(new Intent(activity, TrackingActivity.class));

                }
            });

        }

        /**
         * Row taps are registered but do nothing; only the track button acts.
         */
        @Override
        public void onClick(View v) {

        }
    }
}
