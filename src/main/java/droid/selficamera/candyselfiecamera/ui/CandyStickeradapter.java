/*
 * Shows one image cell per sticker name and loads each picture from the assets path
 * "sticker/<category>/<name>" through the shared Universal Image Loader singleton. The constructor
 * configures that singleton before any cell is drawn. getView reuses recycled cells through a
 * ViewHolder stored in the view tag, so each bind only swaps the image.
 */
package droid.selficamera.candyselfiecamera.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import droid.selficamera.candyselfiecamera.R;

import java.util.ArrayList;

public class CandyStickeradapter extends BaseAdapter {
    /**
     * getCount, getItem and getView all read this list, so positions asked for by the view must
     * stay within its current size.
     */
    ArrayList<String> stickerNames;
    String stickerFolder;
    LayoutInflater inflater;



    public CandyStickeradapter(Context context, ArrayList<String>stickerNames, String category){
        this.stickerNames = stickerNames;
        this.stickerFolder = category;
        initImageLoader(context);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Sets up the global loader. LIFO means the most recently queued image request runs first, MD5
     * hashes of the URI name the disk-cache files, and only one size of each image is kept in
     * memory.
     */
    public static void initImageLoader(Context context) {
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context).threadPriority(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).defaultDisplayImageOptions(null)
                .build());
    }



    @Override
    public int getCount() {
        return stickerNames.size();
    }

    @Override
    public Object getItem(int position) {
        return stickerNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if the list changes order.
        return position;
    }

    class ViewHolder{
        ImageView imageView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi=convertView;
        // A cell is inflated only when no recycled view is offered; recycled views already carry
        // their holder in the tag.
        if(convertView==null){
            ViewHolder viewHolder = new ViewHolder();

            vi=inflater.inflate(R.layout.stickerlistitem, null);
            viewHolder.imageView = vi.findViewById(R.id.grid_item);

            vi.setTag(viewHolder);
        }

        final ViewHolder holder = (ViewHolder)vi.getTag();
        ImageLoader.getInstance().displayImage("assets://sticker/" + stickerFolder + "/" + stickerNames.get(position), holder.imageView);

        return vi;
    }
}
