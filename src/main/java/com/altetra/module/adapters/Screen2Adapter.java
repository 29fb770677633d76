/*
 * Lists learning modes as cards, each with a name and an image loaded with Glide. Tapping a card
 * builds a new dialog from a custom layout. The dialog's heading is the mode's name and its body
 * is the mode's dialog text, and its OK button closes it.
 */
package com.altetra.module.adapters;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.textview.MaterialTextView;
import com.altetra.module.R;
import com.altetra.module.pojo.LearningMode;

import java.util.List;
import java.util.Objects;

public class Screen2Adapter extends RecyclerView.Adapter<Screen2Adapter.Screen2ViewHolder> {

    private List<LearningMode> learningModeList;
    Context context;

    public Screen2Adapter(Context context, List<LearningMode> learningModeList) {
        this.context = context;
        this.learningModeList = learningModeList;
    }

    @NonNull
    @Override
    public Screen2ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.elearning_mode_list, parent, false);
        return new Screen2ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Screen2ViewHolder holder, int position) {
        // Captured for the image load and the dialog. The name text below uses the position
        // argument instead; both refer to the same row at bind time.
        final int screenViewPosition = holder.getAdapterPosition();

        Log.d("DEVLOG", " Image Url Coming Here " + learningModeList.get(screenViewPosition).getImages_for_elearning());

        // Glide.with(context) ties the request to that context's lifecycle, and loading into a
        // recycled view cancels that view's earlier request.
        Glide.with(context).load(learningModeList.get(screenViewPosition).getImages_for_elearning()).into(holder.learning_images);
        holder.learning_textView_name.setText(learningModeList.get(position).getElearning_name());
        holder.cardViewElearning.setOnClickListener(view -> {

            // A new dialog is built on every tap and no reference to it is kept, so only the OK
            // button or the dialog's default cancel behaviour closes it.
            Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.custom_alert_dailog);
            TextView mycontent = dialog.findViewById(R.id.alertdialog_text);
            mycontent.setText(learningModeList.get(screenViewPosition).getDialog_function());
            TextView heading = dialog.findViewById(R.id.alertdialog_heading);
            heading.setText(learningModeList.get(screenViewPosition).getElearning_name());
            // Makes the dialog as wide as the screen and as tall as its content. requireNonNull
            // throws if the dialog has no window.
            if (Build.VERSION.SDK_INT >= 19) {
                Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            Button ok = dialog.findViewById(R.id.ok);

            // view1 is used so the lambda parameter does not clash with the enclosing listener's
            // view parameter.
            ok.setOnClickListener(view1 -> dialog.dismiss());
            dialog.show();
        });

    }

    @Override
    public int getItemCount() {
        return learningModeList.size();
    }

    class Screen2ViewHolder extends RecyclerView.ViewHolder {
        CardView cardViewElearning;
        ImageView learning_images;
        MaterialTextView learning_textView_name;

        Screen2ViewHolder(@NonNull View itemView) {
            super(itemView);

            cardViewElearning = itemView.findViewById(R.id.card_elearning);
            learning_images = itemView.findViewById(R.id.learning_images);
            learning_textView_name = itemView.findViewById(R.id.learning_textView_name);

        }
    }
}
