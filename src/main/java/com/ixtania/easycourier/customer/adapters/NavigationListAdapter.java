/*
 * Builds the navigation drawer list: an optional profile header row followed by one row per
 * NavDrawerItem. Whether the header exists depends only on mUser. With a user, position 0 is the
 * header and item rows move down by one, and getItemCount, getItemViewType and onBindViewHolder
 * all apply that same offset. Each holder records its kind in Holderid when created, and binding
 * branches on that value. Tapping an item row runs that item's own click listener, and tapping the
 * header calls ShowProfileInfo.onShowProfile.
 */
package com.ixtania.easycourier.customer.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.models.NavDrawerItem;
import com.ixtania.easycourier.customer.models.User;
import com.ixtania.easycourier.customer.utils.CircleTransformation;
import com.ixtania.easycourier.customer.utils.StringUtils;

import java.util.List;

public class NavigationListAdapter extends RecyclerView.Adapter<NavigationListAdapter.ItemViewHolder> {

    /**
     * View type values; TYPE_HEADER is returned only for position 0 while a user is set.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private ShowProfileInfo showProfileInfo;
    private Context context;
    private List<NavDrawerItem> items;
    private User mUser;

    public NavigationListAdapter(Context context,List<NavDrawerItem> items,User user,ShowProfileInfo showProfileInfo) {
        this.mUser = user;
        this.context = context;
        this.items = items;
        this.showProfileInfo = showProfileInfo;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder holder;

        if(viewType == TYPE_ITEM){
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_navigation, parent, false);
            holder = new ItemViewHolder(v,viewType);
        }else{
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.left_menu_header, parent, false);
            holder = new ItemViewHolder(v,viewType);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Holderid is 1 only for holders created with TYPE_ITEM.
        if(holder.Holderid ==1){
            int pos;
            if(mUser==null){
                pos = position;
            }else{
                // With a user, position 0 is the header, so position 3 maps to items.get(2).
                pos = position - 1;
            }
            holder.title.setText(items.get(pos).getTitle());

            // An icon of -1 means the item has none, and the icon view is set to GONE.
            if(items.get(pos).getIcon()!=-1) {
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(items.get(pos).getIcon());
            } else {
                holder.icon.setVisibility(View.GONE);
            }

            // Copied to a final local so the anonymous listener captures the index computed at
            // bind time.
            final int i = pos;
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item's own listener receives null as its view, so that listener must not
                    // use its argument.
                    items.get(i).getOnClickListener().onClick(null);
                }
            });

        }else{
            // With no user, none of the header views are filled.
            if(mUser!=null) {

                // Loads the original profile picture when there is one and splash_background
                // otherwise; both are cropped into a circle and sized to profile_picture_size.
                if (mUser.getProfile_picture() != null && mUser.getProfile_picture().getOriginal() != null) {
                    Picasso.with(context)
                            .load(mUser.getProfile_picture().getOriginal())
                            .transform(new
                                    CircleTransformation())
                            .centerCrop()
                            .resizeDimen(R.dimen.profile_picture_size, R.dimen.profile_picture_size)
                            .into(holder.profile);
                } else {
                    Picasso.with(context)
                            .load(R.drawable.splash_background)
                            .transform(new
                                    CircleTransformation())
                            .centerCrop()
                            .resizeDimen(R.dimen.profile_picture_size, R.dimen.profile_picture_size)
                            .into(holder.profile);
                }

                // The name falls back from full name to first name to email, skipping null or
                // empty values; an empty full name with a non-empty first name shows the first
                // name.
                if(mUser.getFull_name()!=null && !mUser.getFull_name().isEmpty()){
                    StringUtils.setText(holder.Name,mUser.getFull_name());
                }else if(mUser.getFirst_name()!=null && !mUser.getFirst_name().isEmpty()){
                    StringUtils.setText(holder.Name,mUser.getFirst_name());
                }else{
                    StringUtils.setText(holder.Name,mUser.getEmail());
                }
                holder.rating.setRating(mUser.getRating());

                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProfileInfo.onShowProfile();
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header when a user is set.
        if(mUser==null){
            return items.size();
        }else {
            return items.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isPositionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0 && mUser!=null;
    }

    public void setUser(User user) {
        // Does not notify the adapter; because item count and positions depend on mUser, the
        // caller must refresh before the header appears, disappears or shows new data.
        mUser = user;
    }


    /**
     * Called when the header row is tapped.
     */
    public interface ShowProfileInfo{
        public void onShowProfile();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView title;

        TextView Name;
        ImageView icon,profile;
        /**
         * 1 for item rows and 0 for the header; onBindViewHolder branches on this value instead of
         * the view type.
         */
        int Holderid;
        RatingBar rating;
        View separator;
        View rootView;

        public ItemViewHolder(View itemView, int ViewType) {
            super(itemView);
            // Only the views for this row's kind are looked up and the others stay null, so an
            // item holder has no Name or rating and a header holder has no title or icon.
            if (ViewType == TYPE_ITEM ){
                rootView = itemView.findViewById(R.id.left_row);
                //navigation items
                title = (TextView) itemView.findViewById(R.id.txtTitle);
                icon = (ImageView) itemView.findViewById(R.id.imgIcon);
                separator = itemView.findViewById(R.id.separator);
                Holderid = 1;
            } else {
                rootView = itemView.findViewById(R.id.lnProfile);
                Name = (TextView) itemView.findViewById(R.id.name);
                rating = (RatingBar) itemView.findViewById(R.id.ratingBar);
                profile = (ImageView) itemView.findViewById(R.id.circleView);
                Holderid = 0;
            }
        }

    }
}
