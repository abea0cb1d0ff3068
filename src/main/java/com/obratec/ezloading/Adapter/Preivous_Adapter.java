/*
 * Fills a RecyclerView with completed orders, one item_previouslist row per Previous_Result in the
 * list given at construction or through updateList. Binding picks the Pay or Paid button from the
 * payment status, labels the payment mode, and shows the addresses, amount, vehicle type, date
 * with time, and bill number. Tapping Pay opens the Bill screen with that row's order id under the
 * "request_ID" extra, read from the list when the tap happens.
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

import com.obratec.ezloading.Activity.Bill;
import com.obratec.ezloading.Model.Previous_Result;
import com.obratec.ezloading.R;

import java.util.List;

public class Preivous_Adapter extends RecyclerView.Adapter<Preivous_Adapter.ViewHolder> {
    private Activity activity;

    private List<Previous_Result> task;

    /**
     * The activity is kept to launch the Bill screen; the list is used by reference and read on
     * each bind and click.
     */
    public Preivous_Adapter(Activity activity, List<Previous_Result> task) {

        this.activity = activity;
        this.task = task;

    }

    @Override
    public Preivous_Adapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_previouslist, parent, false);
        return new Preivous_Adapter.ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final Preivous_Adapter.ViewHolder holder, int position) {


        // A recycled row keeps the other order's buttons, so each branch hides the one it doesn't show.
        if (task.get(position).getPaymentStatus().equals("Pending")){
            holder.btn_pay.setVisibility(View.VISIBLE);
            holder.btn_paid.setVisibility(View.GONE);
        }
        else {
            holder.btn_paid.setVisibility(View.VISIBLE);
            holder.btn_pay.setVisibility(View.GONE);
        }

        // A stored type of "CASE" is shown as CASH; any other value is shown as it is, so "ONLINE"
        // reads "Payment Mode - ONLINE". Calling equals on the constant means a null type falls to
        // the else branch.
        if ("CASE".equals(task.get(position).getPaymentType())){
            holder.paymentmode.setText("Payment Mode - CASH");
        }else
            holder.paymentmode.setText("Payment Mode - "+task.get(position).getPaymentType());

        holder.tv_previous_source.setText(task.get(position).getPickAddress());
        holder.tv_previous_destination.setText(task.get(position).getDropAddress());
        holder.tv_price.setText("\u20B9 "+task.get(position).getTotalAmount());
        holder.vehicletype.setText(task.get(position).getVehicleType());
        // Date and time are joined with one space, such as "12-03 10:30", in the single date view.
        holder.tv_previous_date.setText(task.get(position).getDate()+" "+task.get(position).getTime());
        // For an order number of 1045, the row reads "Bill No. - 1045".
        holder.tv_bill_no.setText("Bill No. - " + task.get(position).getOrderNumber());

    }


    @Override
    public int getItemCount() {
        return task.size();
    }


    /**
     * Replaces the list reference and redraws every row, with no finer change notification.
     */
    public void updateList(List<Previous_Result> task){
        this.task = task;
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_previous_source, tv_previous_destination, tv_price,vehicletype,tv_previous_date,tv_previous_time,paymentmode,tv_bill_no;
        Button btn_paid,btn_pay;

        public ViewHolder(View itemView) {

            super(itemView);

            itemView.setOnClickListener(this);
            tv_previous_source=itemView.findViewById(R.id.tv_previous_source);
            tv_previous_destination=itemView.findViewById(R.id.tv_previous_destination);
            tv_price=itemView.findViewById(R.id.tv_price);
            tv_previous_date=itemView.findViewById(R.id.tv_previous_date);
            tv_previous_time=itemView.findViewById(R.id.tv_previous_time);
            vehicletype=itemView.findViewById(R.id.vehicletype);
            btn_paid=itemView.findViewById(R.id.btn_paid);
            btn_pay=itemView.findViewById(R.id.btn_pay);
            paymentmode=itemView.findViewById(R.id.paymentmode);
            tv_bill_no=itemView.findViewById(R.id.tv_bill_no);


            // Only Pay gets a listener, so the Paid button shown for non-pending orders does
            // nothing when tapped.
            btn_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, Bill.class);
                    // The position is taken at click time rather than bind time, so the id comes
                    // from whichever order the row shows now.
                    intent.putExtra("request_ID",task.get(getAdapterPosition()).getId());
                    activity.startActivity(intent);
                }
            });

        }

        @Override
        public void onClick(View v) {

        }
    }
}
