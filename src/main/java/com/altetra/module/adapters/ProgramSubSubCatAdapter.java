/*
 * Lists program sub-subcategories by name. A tap logs the chosen entry, opens PracticePageActivity
 * with its id, name, course intro and test duration as extras, then finishes the hosting activity
 * so it leaves the back stack. The context must be an AppCompatActivity for that cast and finish
 * call.
 */
package com.altetra.module.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.altetra.module.R;
import com.altetra.module.activities.PracticePageActivity;
import com.altetra.module.pojo.ListOfProgram;

import java.util.ArrayList;
import java.util.List;

public class ProgramSubSubCatAdapter extends RecyclerView.Adapter<ProgramSubSubCatAdapter.ProgramSubSubCatViewHolder> {

    /**
     * The empty default is replaced in the constructor by the caller's list, held by reference,
     * which must be non-null for getItemCount.
     */
    List<ListOfProgram> listOfProgramList = new ArrayList<>();
    Context context;
    private String TAG = "Program SUB SUB CAT ";

    public ProgramSubSubCatAdapter(Context context,List<ListOfProgram> listOfPrograms) {
        this.context = context;
        this.listOfProgramList = listOfPrograms;
    }

    @Override
    public ProgramSubSubCatViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.sub_sub_cat_layout, viewGroup, false);
        return new ProgramSubSubCatViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final ProgramSubSubCatViewHolder programSubSubCatViewHolder, int i) {

        // Captured at bind time so the click handler reads the entry bound here.
        final int posititon = programSubSubCatViewHolder.getAdapterPosition();

        programSubSubCatViewHolder.sub_sub_cat.setText(listOfProgramList.get(posititon).getReg_sub_sub_cat_name());

        programSubSubCatViewHolder.sub_sub_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context,PracticePageActivity.class);
                // Each value is logged at debug level before it is sent, so every getter is called
                // once for the log and again for the extra.
                Log.d(TAG,"--------Sending DATA-------");
                Log.d(TAG,"REG NO " + listOfProgramList.get(posititon).getReg_sub_sub_cat());
                Log.d(TAG,"REG NAME " + listOfProgramList.get(posititon).getReg_sub_sub_cat_name());
                Log.d(TAG,"REG COURSE Descrption " + listOfProgramList.get(posititon).getCourse_intro());
                Log.d(TAG,"REG Course Duration " + listOfProgramList.get(posititon).getTest_duration());
                Log.d(TAG,"-------End DATA -----------");


                // The receiving activity must read these keys; the last two, "course_description"
                // and "course_duration", carry the course intro and the test duration.
                intent.putExtra("reg_sub_sub_cat",listOfProgramList.get(posititon).getReg_sub_sub_cat());
                intent.putExtra("reg_sub_sub_cat_name",listOfProgramList.get(posititon).getReg_sub_sub_cat_name());
                intent.putExtra("course_description",listOfProgramList.get(posititon).getCourse_intro());
                intent.putExtra("course_duration",listOfProgramList.get(posititon).getTest_duration());
                // startActivity comes before finish, so the new activity is already launched when
                // the current one closes.
                context.startActivity(intent);
                ((AppCompatActivity)context).finish();

            }
        });

    }

    @Override
    public int getItemCount() {
        return listOfProgramList.size();
    }

    public class ProgramSubSubCatViewHolder extends RecyclerView.ViewHolder {

        TextView sub_sub_cat;
        public ProgramSubSubCatViewHolder(View itemView) {
            super(itemView);
            sub_sub_cat = itemView.findViewById(R.id.sub_sub_cat);
        }
    }


}
