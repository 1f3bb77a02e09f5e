package app.wallpaper.detail.click;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.model.Wallpaper;
import com.tormevel.christian.calendar.ui.fragment.detailwallpaper.DetailWallpaperFragment;

import app.calendar.config.WallConfig;

import java.util.List;

/**
 * Pages of the wallpaper detail: one thumbnail per wallpaper, a tap opens the full image. As page
 * transformer it shrinks the neighbours that the negative page margin pulls into view.
 */
public class WallpaperPagerAdapter extends PagerAdapter implements ViewPager.PageTransformer {

    /**
     * What the pages report to; ShowFullImageListener reaches the fragment through it.
     */
    public interface WallpaperPagerListener {
    }

    public final DetailWallpaperFragment fragment;
    public List<Wallpaper> wallpapers;
    /** Set while the page was selected by the screen itself rather than by a swipe. */
    public boolean skipRecord;
    public WallpaperPagerListener listener;

    public WallpaperPagerAdapter(DetailWallpaperFragment fragment, List<Wallpaper> wallpapers) {
        this.fragment = fragment;
        // The list is kept by reference. After it changes, notifyDataSetChanged must be called
        // before the pager reads it again.
        this.wallpapers = wallpapers;
    }

    public Wallpaper getWallpaper(int position) {
        // position must lie within 0 to getCount() - 1.
        return wallpapers.get(position);
    }

    @Override
    public int getCount() {
        return wallpapers.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its own ImageView, as instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Wallpaper wallpaper = getWallpaper(position);
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The click listener finds the wallpaper through this tag id.
        imageView.setTag(R.id.id_wallpaper, wallpaper);
        imageView.setOnClickListener(new ShowFullImageListener(this));
        String url = wallpaper.url();
        // With no image name the request is made with a null path and the page stays empty.
        String thumb = url != null && !url.isEmpty() ? WallConfig.getInstance().getWallUrl() + "thumbnails/" + url : null;
        Picasso.get().load(thumb).into(imageView);
        container.addView(imageView);
        // The view itself is the key that destroyItem later removes.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * The middle page (position 0) keeps its full size and stays on top; a neighbour, about two
     * thirds of a width away, is drawn at 80%.
     */
    @Override
    public void transformPage(View page, float position) {
        // Worked values: position 0 gives 1.0, ±0.67 gives 0.8, and from ±1 on the scale stays at
        // the 0.7 floor.
        float scale = Math.max(0.7f, 1f - Math.abs(position) * 0.3f);
        page.setScaleX(scale);
        page.setScaleY(scale);
        // Z is 0 for the middle page and −1 one page away, so nearer pages draw over farther ones.
        page.setTranslationZ(-Math.abs(position));
    }
}
