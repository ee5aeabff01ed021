package app.shared.core.promo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tgif.girly.lock.screen.wallpaper.with.quotes.R;

/**
 * Rows of the promo list: icon, name and text; a tap opens the app's link.
 */
public class PromoAdapter extends RecyclerView.Adapter<PromoAdapter.RowHolder>
{
    /**
     * Implemented by the screen showing the list. Rows open their links themselves.
     */
    public interface ItemListener
    {
    }

    public Context context;
    public String[] names;
    public String[] icons;
    public String[] texts;
    public String[] links;

    public PromoAdapter(Context context, ItemListener listener, String[] names, String[] icons, String[] texts, String[] links)
    {
        this.context = context;
        this.names = names;
        this.icons = icons;
        this.texts = texts;
        this.links = links;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.promo_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position)
    {
        holder.name.setText(this.names[position]);
        holder.text.setText(this.texts[position]);
        // The placeholder stays until the icon is loaded. PromoWall sets the image loader up only
        // for the featured app; without one, the rows set it up with its defaults.
        holder.icon.setImageResource(R.drawable.loading);
        if (!ImageLoader.getInstance().isInited())
        {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this.context));
        }
        ImageLoader.getInstance().displayImage(this.icons[position], holder.icon);
        final String link = this.links[position];
        holder.itemView.setOnClickListener(view -> {
            // The application context is not an activity, so the link opens in a new task.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PromoAdapter.this.context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount()
    {
        return this.names.length;
    }

    /** One row's views. */
    public static class RowHolder extends RecyclerView.ViewHolder
    {
        public ImageView icon;
        public TextView name;
        public TextView text;

        public RowHolder(View row)
        {
            super(row);
            this.icon = row.findViewById(R.id.promo_row_icon);
            this.name = row.findViewById(R.id.promo_row_name);
            this.text = row.findViewById(R.id.promo_row_text);
        }
    }
}
