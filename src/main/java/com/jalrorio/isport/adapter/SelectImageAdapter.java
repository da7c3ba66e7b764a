/*
 * Backs a grid of image paths with a thumbnail and a toggle in each cell; cells whose path is in
 * the selected list show a check mark. Views are recycled through a tag holder. Each toggle's tag
 * stores its position, so one shared onClick can report the path and checked state to the
 * registered OnToggleListener. Paths containing "default" show the camera placeholder instead of a
 * thumbnail.
 */
package com.jalrorio.isport.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.jalrorio.isport.R;
import com.jalrorio.isport.util.ThumbnailLoader;

import java.util.ArrayList;

public class SelectImageAdapter extends BaseAdapter implements
		View.OnClickListener {
	private Context context;
	private ArrayList<String> paths;
	private ArrayList<String> selectedPaths;
	private DisplayMetrics metrics;
	private OnToggleListener listener;

	public SelectImageAdapter(Context context, ArrayList<String> paths,
			ArrayList<String> selectedPaths) {
		this.context = context;
		this.paths = paths;
		this.selectedPaths = selectedPaths;
		// Display metrics are read once here; the context must be an Activity or the cast fails.
		// Only dipToPx uses the metrics.
		metrics = new DisplayMetrics();
		((Activity) this.context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
	}

	@Override
	public int getCount() {
		// Unlike getView, this throws if paths is null.
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.select_imageview, parent, false);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.image_view);
			holder.toggleButton = (ToggleButton) convertView
					.findViewById(R.id.toggle_button);
			holder.checkView = (ImageView) convertView.findViewById(R.id.check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String path = null;
		// A null list or an out-of-range position falls back to a placeholder name, which the
		// "default" check below turns into the camera image.
		if (paths == null || paths.size() <= position) {
			path = "camera_default";
		}else{
			path = paths.get(position);
		}

		if (path.contains("default")) {
			holder.imageView.setImageResource(R.drawable.camera_default);
		} else {
			// Loads the thumbnail through ThumbnailLoader with size arguments 90 and 100 and the
			// camera image as its placeholder.
			ThumbnailLoader.getInstance(context).displaySized(
					holder.imageView, path, R.drawable.camera_default, 90, 100);
		}
        // The position tag is rewritten on every bind, so a recycled toggle reports its current
        // cell.
        holder.toggleButton.setTag(position);
		holder.toggleButton.setOnClickListener(this);
		// The checked state is reset from the selection list on each bind; both branches set a
		// transparent background.
		if (isSelected(path)) {
			holder.toggleButton.setChecked(true);
			holder.toggleButton.setBackgroundColor(0x00000000);
			holder.checkView.setVisibility(View.VISIBLE);
		} else {
			holder.toggleButton.setChecked(false);
			holder.toggleButton.setBackgroundColor(0x00000000);
			holder.checkView.setVisibility(View.GONE);
		}
		return convertView;
	}

	private boolean isSelected(String path) {
		boolean flag = false;
		// Linear search by string equality; a null entry in selectedPaths would throw.
		for (int i = 0; i < selectedPaths.size(); i++) {
			if (selectedPaths.get(i).equals(path)) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	private class ViewHolder {
		public ImageView imageView;
		public ToggleButton toggleButton;
		public ImageView checkView;
	}

	public int dipToPx(int dip) {
		// Rounds to the nearest pixel. For example, 33 dip at density 1.5 gives 49.5, plus 0.5 is
		// 50.
		return (int) (dip * metrics.density + 0.5f);
	}

	@Override
	public void onClick(View v) {
		if (v instanceof ToggleButton) {
			ToggleButton toggleButton = (ToggleButton) v;
			// Unboxes the Integer position stored on the toggle in getView.
			int position = (int) toggleButton.getTag();
			// Clicks are dropped when no listener is set or the position is past the end of the
			// list.
			if (paths == null || listener == null || position >= paths.size()) {
				return;
			}
			// isChecked already holds the toggle's new state here, because the toggle flips before
			// its click listener runs.
			listener.onToggle(toggleButton, position, paths.get(position),
					toggleButton.isChecked());
		}
	}

	public void setListener(OnToggleListener listener) {
		this.listener = listener;
	}

	public interface OnToggleListener {
		public void onToggle(ToggleButton toggleButton, int position,
				String path, boolean isChecked);
	}
}
