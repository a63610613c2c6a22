/*
 * Lists customers in a ranking table, each row showing rank number, full name, points and a
 * username. The signed-in customer's row gets a green border and shows the username in full. That
 * customer is found by comparing usernames with Customer.getCustomer(activity). Other rows
 * alternate between two background colors and show the username passed through Utils.addMask.
 */
package com.ixbeza.nikipoo.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.modelnew.Customer;
import com.ixbeza.nikipoo.utils.Persian;
import com.ixbeza.nikipoo.utils.Utils;

import java.util.ArrayList;

public class RankingAdapter extends RecyclerView.Adapter<RankingAdapter.ChampionViewHolder> {

    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<Customer> items;

    public RankingAdapter(AppCompatActivity activity, ArrayList<Customer> items) {
        this.activity = activity;
        this.items = items;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    class ChampionViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout frContainer;
        public ImageView ivPic;
        public TextView tvRanking, tvUsername, tvPhoneNo, tvPoints;

        public ChampionViewHolder(View v) {
            super(v);

            frContainer = v.findViewById(R.id.frirContainer);
            ivPic = v.findViewById(R.id.ivirPic);
            tvRanking = v.findViewById(R.id.tvirRank);
            tvUsername = v.findViewById(R.id.tvirUsername);
            tvPhoneNo = v.findViewById(R.id.tvirPhoneNo);
            tvPoints = v.findViewById(R.id.tvirPoints);
        }
    }

    @Override
    public ChampionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout vgItem = (FrameLayout) inflater.inflate(R.layout.item_ranking, parent, false);

        return new ChampionViewHolder(vgItem);
    }

    @Override
    public void onBindViewHolder(ChampionViewHolder holder, int position) {

        Customer customer = items.get(position);

        // The rank comes from the customer's row number field, not from the position in this list.
        holder.tvRanking.setText(Persian.persianalize(customer.getRow_number()));
        holder.tvUsername.setText(Utils.getFullName(customer));
        holder.tvPoints.setText(Persian.persianalize(customer.getPlus()));

        // The current customer is read on every bind. A null username matches no row, so every row
        // is then drawn masked.
        String username = Customer.getCustomer(activity).getUsername();
        if (username != null && username.equals(customer.getUsername())) {
            // Even positions such as 0 and 2 get the filled green drawable, and odd ones get the
            // outlined one.
            if (position % 2 == 0) {
                holder.frContainer.setBackgroundResource(R.drawable.background_border_green_filled);
            } else {
                holder.frContainer.setBackgroundResource(R.drawable.background_border_green);
            }
            holder.tvPhoneNo.setText(Persian.persianalize( customer.getUsername()));

        } else {

            // Both branches set a background and the phone text, so a recycled row never keeps the
            // previous row's look or the unmasked username.
            if (position % 2 == 0) {
                holder.frContainer.setBackgroundColor(activity.getResources().getColor(R.color.primary_rubble_super_light));
                holder.tvPhoneNo.setText(Persian.persianalize( Utils.addMask(customer.getUsername())));
            } else {
                holder.frContainer.setBackgroundColor(Color.WHITE);
                holder.tvPhoneNo.setText(Persian.persianalize( Utils.addMask(customer.getUsername())));
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single view type, so every holder uses the item_ranking layout.
        return 0;
    }
}
