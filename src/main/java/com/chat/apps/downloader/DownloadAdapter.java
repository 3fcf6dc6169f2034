/*
 * Fills a RecyclerView grid with download rows and, once native ads have arrived, mixes ad slots
 * in among them. Rows live in a Vector of DownloadItem, and each item carries in its tag a
 * ViewHolder created by addItem. Binding links that ViewHolder to the row view now showing the
 * item, so updateItem, called as a download advances, can redraw that row in place without a full
 * rebind. Ad slots sit at adapter position 2 and at each nonzero multiple of 15, and bindItemView,
 * removeItemAt and getItemCount convert between adapter positions and data indexes around them.
 * The ad list is filled by AdListCallback after the loader started in the constructor reports
 * back.
 */
package com.chat.apps.downloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import downloader.NativeAd;
import downloader.NativeAdLoader;

import java.util.List;
import java.util.Vector;

public class DownloadAdapter extends RecyclerView.Adapter{

    /**
     * Download items in display order; insert them through addItem, since binding casts each
     * item's tag to ViewHolder.
     */
    private Vector data = new Vector();
    NativeAdLoader adManager;
    /**
     * Ads from the last non-empty load; null until then, and while null there are no ad slots and
     * positions map one to one onto data.
     */
    List items;
    /**
     * Index of the ad last shown; it is advanced before each ad bind and wrapped to 0 at the end
     * of items, so with 4 ads the first slot shows index 1.
     */
    private int adIndex;

    public DownloadAdapter(Context context, int grid) {

        // Ads are requested as soon as the adapter exists, and the listener is registered before
        // loadAds is called.
        adManager = new NativeAdLoader(MainActivity.instance, "YOUR_AD_APP_ID",
                "YOUR_AD_APP_SECRET");
        adManager.setAdListener(new AdListCallback(this));

        adManager.loadAds(4);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((DownloadViewHolder) holder, position);
    }

    public DownloadViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same layout; the root is cast to ViewId, whose getItem and
        // setItem bindItemView relies on.
        ViewId view = (ViewId) LayoutInflater.from(parent.getContext()).inflate(R.layout.gridlayout, parent, false);
        return new DownloadViewHolder(view);
    }


    /**
     * Binds an adapter position: an ad slot shows framelayout2 with an ad and returns early, and
     * every other position shows framelayout1 and is drawn from its mapped data item according to
     * the download state.
     */
    public void bindItemView(final DownloadViewHolder holder, int pos) {
        ViewId v = (ViewId) holder.itemView;
        // Ads are shown at position 2 and at every 15th position once they are loaded
        if(items != null){
            // Each ad bind advances adIndex, so binding the same slot again after scrolling can
            // show the next ad in the list.
            if(pos == 2){
                adIndex++;
                if(adIndex >= items.size()){
                    adIndex = 0;
                }
                v.findViewById(R.id.framelayout2).setVisibility(View.VISIBLE);
                v.findViewById(R.id.framelayout1).setVisibility(View.GONE);
                NativeAd item = (NativeAd) items.get(adIndex);
                adManager.loadImage(item, (ImageView) v.findViewById(R.id.imgad));
                adManager.bindView(item, v.findViewById(R.id.framelayout2));
                // A new listener on each bind ties clicks to the ad now shown and replaces the one
                // from any earlier bind of this view.
                v.findViewById(R.id.framelayout2).setOnClickListener(new AdClickListener(this, item));
                return;
            }else if(pos != 0 && pos % 15 == 0){
                adIndex++;
                if(adIndex >= items.size()){
                    adIndex = 0;
                }
                v.findViewById(R.id.framelayout2).setVisibility(View.VISIBLE);
                v.findViewById(R.id.framelayout1).setVisibility(View.GONE);
                NativeAd item = (NativeAd) items.get(adIndex);
                adManager.loadImage(item, (ImageView) v.findViewById(R.id.imgad));
                adManager.bindView(item, v.findViewById(R.id.framelayout2));
                v.findViewById(R.id.framelayout2).setOnClickListener(new AdClickListener(this, item));
                return;
            }else {
                v.findViewById(R.id.framelayout2).setVisibility(View.GONE);
                v.findViewById(R.id.framelayout1).setVisibility(View.VISIBLE);
            }
        } else{
            v.findViewById(R.id.framelayout2).setVisibility(View.GONE);
            v.findViewById(R.id.framelayout1).setVisibility(View.VISIBLE);
        }
        // Map the adapter position to the data index, skipping ad slots once ads are loaded
        if(pos > 2 && items != null)
            pos -= ((pos / 15) + 1);

        // A recycled view may still belong to another item; clearing that item's ViewHolder.view
        // stops updateItem from drawing that item into this view, and the new item then takes the
        // view over.
        DownloadItem oldData = v.getItem();
        if(oldData != null){
            ViewHolder holder0 = (ViewHolder) oldData.tag;
            holder0.view = null;
        }
        // With ads loaded, position 3 becomes index 2 and position 16 becomes 16 - (16 / 15 + 1) =
        // 14, which skips the ads at 2 and 15.
        DownloadItem item = (DownloadItem) data.get(pos);
        v.setItem(item);
        final ViewHolder holder0 = (ViewHolder) item.tag;
        holder0.view = v;

        // Running download: the progress bar and percent text are shown and the type icon is
        // hidden; a video shows the thumbnail that updateItem captured, or the placeholder until
        // one exists.
        if(item.state == DownloadState.Download){
            ImageView imgThumbnail = (ImageView) v.findViewById(R.id.imgthumbnail);
            ImageView imgType = (ImageView) v.findViewById(R.id.imgtype);
            View pgdl = v.findViewById(R.id.pgdl);
            if(pgdl.getVisibility() != View.VISIBLE)
                pgdl.setVisibility(View.VISIBLE);
            TextView pgdlProgress = (TextView) v.findViewById(R.id.pgdlprogress);
            pgdlProgress.setVisibility(View.VISIBLE);
            // The percent is cut toward zero, e.g. 1536 of 2048 bytes gives 75.0, shown as 75%.
            float ft = ((float) item.downloadedBytes) / item.totalBytes * 100.0f;
            int percent = (int) ft;
            pgdlProgress.setText(String.format("%d%%", percent));
            if(item.isVideo) {
                if(holder0.thumbnail == null) {
                    Log.e("E", "thumbnail null2");
                    imgThumbnail.setImageResource(R.drawable.imagepreviewforeground);
                }else {
                    Log.e("E", "set thumbnail1");
                    imgThumbnail.setImageBitmap(holder0.thumbnail);
                }
            }
            imgType.setImageBitmap(null);
            imgType.setVisibility(View.GONE);
        }else if(item.state == DownloadState.Completed){
            v.findViewById(R.id.pgdl).setVisibility(View.GONE);
            v.findViewById(R.id.pgdlprogress).setVisibility(View.GONE);
            ImageView imgType = (ImageView) v.findViewById(R.id.imgtype);
            ImageView imgThumbnail = (ImageView) v.findViewById(R.id.imgthumbnail);
            imgThumbnail.setVisibility(View.VISIBLE);
            imgType.setVisibility(View.VISIBLE);
            if(item.isVideo) {
                // Without a captured thumbnail, the item's buffer is decoded as an image; rewind
                // makes the read start at 0, and the whole capacity is read.
                if (holder0.thumbnail == null && item.buffer != null) {
                    item.buffer.rewind();
                    byte[] bmp = new byte[item.buffer.capacity()];
                    item.buffer.get(bmp);
                    if(bmp == null){
                        imgThumbnail.setImageBitmap(null);
                    }else {
                        imgThumbnail.setImageBitmap(BitmapFactory.decodeByteArray(bmp, 0, bmp.length));
                    }
                }else if(holder0.thumbnail == null) {
                    imgThumbnail.setImageResource(R.drawable.imagepreviewforeground);
                    if(item.tag != null){
                        ViewHolder vh = (ViewHolder)item.tag;
                        Bitmap bt = vh.thumbnail;
                        if(bt != null){
                            imgThumbnail.setImageBitmap(bt);
                        }
                    }
                } else {
                    imgThumbnail.setImageBitmap(holder0.thumbnail);
                }
                imgType.setImageResource(R.drawable.playbtn);
                imgThumbnail.invalidate();
            }else {
                Log.e("E", "has no thumbnail");
                // Non-video files show the saved file itself, loaded from its path.
                imgThumbnail.setImageURI(Uri.parse(item.path));
                imgType.setImageResource(R.drawable.image);
            }
        } else {
            // Any other state, such as Failed, only hides the progress views and leaves the images
            // as this view last had them.
            Log.e("E", "set none img");
            v.findViewById(R.id.pgdl).setVisibility(View.GONE);
            v.findViewById(R.id.pgdlprogress).setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Without ads, one slot per item. With ads, one extra slot once there are more than 2
        // items, plus one per 14 items after the first, as each 15 slots from 15 on hold 14 items;
        // e.g. 10 items give 11, 29 give 32, 30 give 33.
        return items == null ? data.size() : data.size() > 2 && data.size() < 15 ? data.size() + 1 : data.size() > 2 ? (data.size() + 1) + ((data.size() - 1) / 14) : data.size();
    }

    /**
     * Each inserted item gets its own ViewHolder as tag before it enters data; index is a data
     * index, not an adapter position.
     */
    public void addItem(DownloadItem item, int index) {
        ViewHolder vh = new ViewHolder(this);
        item.tag = vh;

        data.add(index, item);
    }

    /**
     * Removes by equals, with no position mapping; notifying the RecyclerView is left to the
     * caller.
     */
    public void removeItem(DownloadItem item) {
        data.remove(item);
    }

    /**
     * Takes an adapter position and maps it to a data index the same way bindItemView does, e.g.
     * 16 becomes 14 when ads are loaded.
     */
    public void removeItemAt(int i) {
        if(i > 2 && items != null)
            i -= ((i / 15) + 1);
        data.remove(i);
    }

    /**
     * Redraws an item in the view it is bound to, found through its ViewHolder; if no view holds
     * it, nothing happens and the next bind draws it instead.
     */
    public void updateItem(DownloadItem item) {
        ViewHolder vh = (ViewHolder) item.tag;
        View convertView = vh.view;
        if(convertView != null) {
            if(item.state == DownloadState.Download){
                ImageView imgThumbnail = (ImageView) convertView.findViewById(R.id.imgthumbnail);
                ImageView imgType = (ImageView) convertView.findViewById(R.id.imgtype);
                View pgbar = convertView.findViewById(R.id.pgdl);
                if(pgbar.getVisibility() != View.VISIBLE)
                    pgbar.setVisibility(View.VISIBLE);
                TextView pgdlProgress = (TextView) convertView.findViewById(R.id.pgdlprogress);
                pgdlProgress.setVisibility(View.VISIBLE);
                float ft = ((float) item.downloadedBytes) / item.totalBytes * 100.0f;
                int percent = (int) ft;
                pgdlProgress.setText(String.format("%d%%", percent));
                if(item.isVideo) {
                    // Video thumbnails are taken from the partial file only past 20% and at least
                    // 5 points above the mark kept in vh.position. A failed try moves the mark to
                    // percent + 20, e.g. failing at 22% sets 42, so the next try waits for 47%.
                    if(percent > 20 && percent >= vh.position + 5 && vh.thumbnail == null) {
                        vh.thumbnail = ThumbnailUtils.createVideoThumbnail(item.path, MediaStore.Video.Thumbnails.MINI_KIND);
                        if(vh.thumbnail == null){
                            Log.e("E", "thumbnail is null");
                            vh.position = percent + 20;
                            imgThumbnail.setImageResource(R.drawable.imagepreviewforeground);
                        }else {
                            Log.e("E", "Thumbnail not null");
                            imgThumbnail.setImageBitmap(vh.thumbnail);
                        }
                    }else if(vh.thumbnail != null) {
                        imgThumbnail.setImageBitmap(vh.thumbnail);
                    } else {
                        imgThumbnail.setImageResource(R.drawable.imagepreviewforeground);
                    }
                }
                imgType.setImageBitmap(null);
                imgType.setVisibility(View.GONE);
            }else if(item.state == DownloadState.Completed){
                convertView.findViewById(R.id.pgdl).setVisibility(View.GONE);
                convertView.findViewById(R.id.pgdlprogress).setVisibility(View.GONE);
                ImageView imgType = (ImageView) convertView.findViewById(R.id.imgtype);
                ImageView imgThumbnail = (ImageView) convertView.findViewById(R.id.imgthumbnail);
                imgType.setVisibility(View.VISIBLE);
                if(item.isVideo) {
                    // Same buffer decode as in bindItemView, but the bitmap is not saved in
                    // vh.thumbnail.
                    if (vh.thumbnail == null && item.buffer != null) {
                        item.buffer.rewind();
                        byte[] bmp = new byte[item.buffer.capacity()];
                        item.buffer.get(bmp);
                        if(bmp == null){
                            imgThumbnail.setImageBitmap(null);
                        }else {
                            imgThumbnail.setImageBitmap(BitmapFactory.decodeByteArray(bmp, 0, bmp.length));
                        }
                    }else if(vh.thumbnail == null) {
                        // Otherwise a thumbnail is made from the finished file and kept in
                        // vh.thumbnail so later binds reuse it; it stays null if extraction fails.
                        vh.thumbnail = ThumbnailUtils.createVideoThumbnail(item.path, MediaStore.Video.Thumbnails.MINI_KIND);
                        imgThumbnail.setImageBitmap(vh.thumbnail);
                    } else {
                        imgThumbnail.setImageBitmap(vh.thumbnail);
                    }
                    imgType.setImageResource(R.drawable.playbtn);
                }else {
                    imgThumbnail.setImageURI(Uri.parse(item.path));
                    imgType.setImageResource(R.drawable.image);
                }
            }else {
                convertView.findViewById(R.id.pgdl).setVisibility(View.GONE);
                convertView.findViewById(R.id.pgdlprogress).setVisibility(View.GONE);
            }
        }
    }
}
