/*
 * Lists chapter names in a RecyclerView and, when a name is tapped, opens VideoPlayActivity with
 * that chapter's video URL in the "video_url" extra. The chapter list is held by reference from
 * the caller and must not be null, since getItemCount calls size on it directly.
 */
package com.altetra.module.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altetra.module.R;
import com.altetra.module.activities.VideoPlayActivity;
import com.altetra.module.pojo.Chapters;

import java.util.List;

public class MyElearningAdapter extends RecyclerView.Adapter<MyElearningAdapter.MyElearningViewHolder> {

    private List<Chapters> chaptersList;
    Context context;



    public MyElearningAdapter(Context context, List<Chapters> chaptersList) {
        this.chaptersList = chaptersList;
        this.context = context;
    }



    @Override
    public MyElearningViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.chapters_row_list,viewGroup,false);
        return new MyElearningViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyElearningViewHolder myElearningViewHolder, int i) {

              // The position is read from the holder rather than from i and captured in pos, so
              // the click lambda uses the list entry that was bound here.
              final int pos = myElearningViewHolder.getAdapterPosition();
              myElearningViewHolder.chapter_name.setText(chaptersList.get(pos).getChapter_name());

              // Each bind sets a new listener that replaces the previous one, so a recycled row
              // never opens an earlier chapter's video.
              myElearningViewHolder.chapter_name.setOnClickListener(v->{
                  Intent intent = new Intent(context,VideoPlayActivity.class);
                  intent.putExtra("video_url",chaptersList.get(pos).getVideo_url());
                  context.startActivity(intent);
              });

    }

    @Override
    public int getItemCount() {
        return chaptersList.size();
    }

     class MyElearningViewHolder extends RecyclerView.ViewHolder {


        TextView chapter_name;
        MyElearningViewHolder(View itemView) {
            super(itemView);

            chapter_name= itemView.findViewById(R.id.chapters_name);
        }
    }
}
