/*
 * Shows a list of BlogData entries in a RecyclerView, one blog_show row each, with date, title, a
 * small thumbnail and a view-more button. The thumbnail is decoded as a bitmap that fits within
 * 100 by 100 pixels. Pressing the button opens MoreBlogActivity for that entry's blog id. addBlog
 * appends items to the list passed to the constructor and refreshes the whole view.
 */
package com.altetra.module.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.altetra.module.R;
import com.altetra.module.activities.MoreBlogActivity;
import com.altetra.module.pojo.BlogData;

import java.util.List;

public class BlogAdapter extends RecyclerView.Adapter<BlogAdapter.BlogViewHolder> {

    /**
     * The caller's list, read by every bind and click and extended in place by addBlog.
     */
    private List<BlogData> blogDataList;
    Context context;

    public BlogAdapter(Context context, List<BlogData> blogDataList) {
        this.context = context;
        this.blogDataList = blogDataList;
    }

    @NonNull
    @Override
    public BlogViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.blog_show, viewGroup, false);
        return new BlogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BlogViewHolder blogViewHolder, int i) {

        // Read from the holder and fixed for this bind, so the listener below refers to the row's
        // index at bind time.
        final int listPosition = blogViewHolder.getAdapterPosition();

        blogViewHolder.date.setText(blogDataList.get(listPosition).getDate());
        blogViewHolder.blog_program_name.setText(blogDataList.get(listPosition).getTitle());

        // Fits the thumbnail inside 100 by 100 pixels and keeps its proportions; for example, a
        // 300x150 image becomes 100x50.
        RequestOptions requestOption = new RequestOptions().fitCenter()
                .override(100, 100);

        Glide.with(context)
                .asBitmap()
                .apply(requestOption)
                .load(blogDataList.get(listPosition).getImageUrl())
                .into(blogViewHolder.blog_image);

        // Only the view-more button opens the blog, not the whole row. At click time the listener
        // reads the list at the captured index.
        blogViewHolder.view_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent moreBlogIntent = new Intent(context, MoreBlogActivity.class);
                moreBlogIntent.putExtra("blog_id", blogDataList.get(listPosition).getBlogId());

                context.startActivity(moreBlogIntent);

            }
        });

    }

    @Override
    public int getItemCount() {
        // Has no null check, so blogDataList must be non-null from construction onward.
        return blogDataList.size();
    }

    /**
     * Caches the row's title, date, image and button views so binds can reuse them.
     */
    class BlogViewHolder extends RecyclerView.ViewHolder {
        TextView blog_program_name;
        TextView date;
        ImageView blog_image;
        Button view_more;

        private BlogViewHolder(@NonNull View itemView) {
            super(itemView);
            blog_program_name = itemView.findViewById(R.id.blog_program_name);
            date = itemView.findViewById(R.id.blog_date);
            blog_image = itemView.findViewById(R.id.blog_image);
            view_more = itemView.findViewById(R.id.view_blog_data);
        }
    }

    /**
     * Adds the given blogs in order to the end of the shared list and redraws all rows. The
     * argument must be non-null, and an empty list still triggers a full refresh.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void addBlog(List<BlogData> blogs) {
        for (BlogData blogData : blogs) {
            blogDataList.add(blogData);
        }
        notifyDataSetChanged();
    }

}
