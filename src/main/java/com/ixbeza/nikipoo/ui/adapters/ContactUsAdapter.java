/*
 * Binds a list of Contact items to item_contact_us rows in a RecyclerView. onBindViewHolder fills
 * the title and value, and loads the icon through Picasso when there is a picture url. Each
 * ContactViewHolder listens for taps on its whole row and looks up the current item by adapter
 * position when tapped.
 */
package com.ixbeza.nikipoo.ui.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.model.Contact;
import com.ixbeza.nikipoo.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One row per contact: icon, title and value. A tap opens the value, an e-mail address in the mail
 * app and anything else as a link.
 */
public class ContactUsAdapter extends RecyclerView.Adapter<ContactUsAdapter.ContactViewHolder> {

    /**
     * Used to inflate rows and as the context for launching the tapped value.
     */
    private Activity activity;
    private ArrayList<Contact> items;

    public ContactUsAdapter(AppCompatActivity activity, ArrayList<Contact> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactViewHolder(activity.getLayoutInflater().inflate(R.layout.item_contact_us, parent, false));
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        Contact item = items.get(position);
        holder.tvTitle.setText(item.getTitle());
        holder.tvValue.setText(item.getValue());
        // Rows without a picture url skip the Picasso load.
        if (Utils.hasValue(item.getPic()))
            Picasso.get().load(item.getPic()).into(holder.ivPic);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Registers itself as the row's click listener, so a tap anywhere on the row lands in onClick.
     */
    class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivPic;
        TextView tvTitle, tvValue;

        ContactViewHolder(View v) {
            super(v);
            ivPic = v.findViewById(R.id.ivicuPic);
            tvTitle = v.findViewById(R.id.tvicuTitle);
            tvValue = v.findViewById(R.id.tvicuValue);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is read at tap time, so the value matches the item this reused
            // holder currently shows.
            String value = items.get(getAdapterPosition()).getValue();
            // A value that passes isValidEmail gets the mailto: prefix so it opens in the mail
            // app; any other value is handed to launchActionView unchanged.
            Utils.launchActionView(activity, Utils.isValidEmail(value) ? "mailto:" + value : value);
        }
    }
}
