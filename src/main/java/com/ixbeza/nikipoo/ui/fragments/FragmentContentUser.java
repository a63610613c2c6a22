package com.ixbeza.nikipoo.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.interfaces.TypedItemClickListener;
import com.ixbeza.nikipoo.model.Content;
import com.ixbeza.nikipoo.modelnew.Product;
import com.ixbeza.nikipoo.room.content.ContentDb;
import com.ixbeza.nikipoo.room.product.ProductDb;
import com.ixbeza.nikipoo.ui.activities.VideoActivity;
import com.ixbeza.nikipoo.ui.adapters.ContentAdapterUser;
import com.ixbeza.nikipoo.utils.CPermission;
import com.ixbeza.nikipoo.utils.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * The user's own contents. The "which_item" argument picks the list, as in ContentAdapterUser:
 * 1 the downloaded videos (ProductDb, the files VideoListActivity saved), 2 the purchased
 * contents (ContentDb).
 */
public class FragmentContentUser extends Fragment implements TypedItemClickListener {

    /**
     * The directory of the downloaded videos and of their database, as in VideoListActivity.
     */
    private final String offlineContentPath = Environment.getExternalStorageDirectory() + "/Android/data/Nikipoo";
    private View view;
    private RecyclerView recyclerView;
    private int whichItem;
    private ArrayList<Content> contents = new ArrayList<>();
    private ArrayList<Product> products = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = getLayoutInflater().inflate(R.layout.fragment_content_user, null);
        recyclerView = view.findViewById(R.id.rcvfcuItems);
        whichItem = getArguments() == null ? 1 : getArguments().getInt("which_item", 1);
        if (whichItem == 1)
            readDownloads();
        else
            readPurchases();
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(new ContentAdapterUser((AppCompatActivity) getActivity(), contents, this, whichItem));
        showNoItem();
        return view;
    }

    /**
     * Rows whose video file is gone are left out. Without the storage permission the database on
     * external storage cannot be read, and before the first download it does not exist: then the
     * list stays empty.
     */
    private void readDownloads() {
        if (!CPermission.justCheckReadWritePermission(getActivity()) || !new File(offlineContentPath).exists())
            return;
        ProductDb db = openProductDb();
        for (Product product : db.productDAO().getAll()) {
            if (!videoFile(product).exists())
                continue;
            Content content = new Content();
            content.setContentId(product.getId());
            content.setTitle(product.getName());
            // no champion names are kept on the device: the card's first line stays empty
            content.setChampionName("");
            content.setContentTypesDetailsId(1);
            content.setContentTypesDetails("ویدیو");
            content.setViewCount(product.getViewed_count());
            // the card shows seconds: the product's length, as the other lists show it ("00:07", "01:02:03")
            String length = Utils.getContentLength(product);
            if (length != null)
                for (String part : length.split(":"))
                    content.setVideoDuration(content.getVideoDuration() * 60 + Integer.parseInt(part));
            content.setDownloaded(true);
            contents.add(content);
            products.add(product);
        }
        db.close();
    }

    private void readPurchases() {
        ContentDb db = Room.databaseBuilder(getActivity(), ContentDb.class, "purchased_content_database").allowMainThreadQueries().build();
        contents.addAll(db.contentDao().getAll());
        db.close();
    }

    private ProductDb openProductDb() {
        return Room.databaseBuilder(getActivity(), ProductDb.class, offlineContentPath + File.separator + "offline_videos_database").allowMainThreadQueries().build();
    }

    /**
     * Same name as VideoListActivity gives the download.
     */
    private File videoFile(Product product) {
        return new File(offlineContentPath, "video_" + product.getId());
    }

    private void showNoItem() {
        view.findViewById(R.id.llNoItem).setVisibility(contents.isEmpty() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * type 0 plays the item: a download from its file in VideoActivity, a purchase from its url.
     * type 1 (the delete icon of the downloads) removes the file and its row.
     */
    @Override
    public void onItemClick(int type, int position) {
        if (whichItem != 1) {
            Utils.launchActionView(getActivity(), contents.get(position).getUrl());
        } else if (type == 0) {
            Intent intent = new Intent(getActivity(), VideoActivity.class);
            intent.putExtra("content", products.get(position));
            startActivity(intent);
        } else if (type == 1) {
            Product product = products.remove(position);
            contents.remove(position);
            videoFile(product).delete();
            ProductDb db = openProductDb();
            db.productDAO().deleteItem(product);
            db.close();
            recyclerView.getAdapter().notifyItemRemoved(position);
            showNoItem();
        }
    }
}
