/*
 * Shows course packages as selectable rows with a tick on the selected one, labelling each with
 * its unit count and a singular or plural duration word. selectedPos is shared by all holders and
 * starts at 0, so the first package is preselected. Only a row click changes it: the click rebinds
 * the old and new positions, then notifies the listener. onBindViewHolder with payloads chooses
 * between a full bind and a tick-only refresh.
 */
package com.belravan.adapter.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravan.R;
import com.belravan.model.course.CoursePackage;

import java.util.ArrayList;
import java.util.List;

public class CoursePackageAdapter extends RecyclerView.Adapter<CoursePackageAdapter.PackageViewHolder> {

    private Context context;
    private ArrayList<CoursePackage> coursePackages;
    /**
     * Index of the ticked package; every bind compares the row's position to it.
     */
    private int selectedPos = 0;
    private OnCoursePackageItemClickListener listener;

    public CoursePackageAdapter(Context context, ArrayList<CoursePackage> coursePackages, OnCoursePackageItemClickListener listener) {
        this.context = context;
        this.coursePackages = coursePackages;
        this.listener = listener;
    }

    @Override
    public PackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(context).inflate(
                R.layout.payment_recyclerview_horizontallist_item, parent, false);
        return new PackageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PackageViewHolder holder, int position, List<Object> payloads) {

        // A plain notifyItemChanged, like the ones in the click handler, arrives with an empty
        // payload list and takes the full bind. Only a notify that carries a payload gets the
        // tick-only refresh.
        if (payloads == null || payloads.size() <= 0) {
            onBindViewHolder(holder, position);
        }else{
            holder.bindTick(position);
        }

    }

    @Override
    public void onBindViewHolder(PackageViewHolder holder, int position) {

        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return coursePackages == null ? 0 : coursePackages.size();
    }

    public interface OnCoursePackageItemClickListener {
        void onCoursePackageClick(View view, int position, CoursePackage coursePackage);
    }

    public class PackageViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up with findViewById once per holder, so these ids must exist in the inflated
         * layout or the fields stay null.
         */
        public TextView mDayCount;
        public TextView mDurationType;
        public ImageView tickImage;

        public PackageViewHolder(View view) {
            super(view);
            mDayCount = (TextView) view.findViewById(R.id.daycount);
            mDurationType = (TextView) view.findViewById(R.id.subTitle);
            tickImage= (ImageView) view.findViewById(R.id.tickImage);

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Notifying the old position before selectedPos changes lets that row rebind
                    // without its tick, and the second notify draws the tick on the clicked row. A
                    // click on the row that is already selected notifies the same position twice.
                    notifyItemChanged(selectedPos);
                    selectedPos = getLayoutPosition();
                    notifyItemChanged(selectedPos);
                    // The listener gets the adapter position and the package at it, while the
                    // selection above uses the layout position.
                    if(listener != null){
                        listener.onCoursePackageClick(view, getAdapterPosition(), coursePackages.get(getAdapterPosition()));
                    }
                }
            });
        }


        /**
         * Sets the tick from selectedPos, then the labels. The unit string is shown as is, and the
         * base letter d, w, m or y becomes a duration word, singular only when the unit is exactly
         * the string 1. For example, unit 1 with base m shows 1 and Month, and unit 3 with base w
         * shows 3 and Weeks. Any other base leaves the word empty.
         */
        public void bind(Integer position) {
            CoursePackage coursePackage = coursePackages.get(position);

            if(selectedPos== position)
            {
                tickImage.setVisibility(View.VISIBLE);
            }
            else
            {
                tickImage.setVisibility(View.INVISIBLE);
            }
            mDayCount.setText(coursePackage.getUnit());

            if (coursePackage.getUnit().equals("1")) {

                switch (coursePackage.getBase()) {
                    case "d":
                        mDurationType.setText("Day");
                        break;

                    case "w":
                        mDurationType.setText("Week");
                        break;

                    case "m":
                        mDurationType.setText("Month");
                        break;

                    case "y":
                        mDurationType.setText("Year");
                        break;
                    default:
                        mDurationType.setText("");
                        break;
                }
            }
            else {
                switch (coursePackage.getBase()) {
                    case "d":
                        mDurationType.setText("Days");
                        break;

                    case "w":
                        mDurationType.setText("Weeks");
                        break;

                    case "m":
                        mDurationType.setText("Months");
                        break;

                    case "y":
                        mDurationType.setText("Years");
                        break;
                    default:
                        mDurationType.setText("");

                        break;
                }
            }
        }
        /**
         * Updates only the tick's visibility and leaves the labels as they were, for partial
         * rebinds that carry a payload.
         */
        public void bindTick(Integer position)
        {
            if(selectedPos== position)
            {
                tickImage.setVisibility(View.VISIBLE);
            }
            else
            {
                tickImage.setVisibility(View.INVISIBLE);
            }
        }
    }
}
