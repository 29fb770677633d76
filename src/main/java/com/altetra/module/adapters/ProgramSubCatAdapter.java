/*
 * Lists program subcategories. A tap saves the entry's registration number under "reg_sub_cat_id"
 * in the "GET ID" preferences file, then shows a ViewSubProgramList dialog fragment that receives
 * the same value as an argument. The context must be an AppCompatActivity, because the click
 * handler casts it to reach the support fragment manager.
 */
package com.altetra.module.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.altetra.module.R;
import com.altetra.module.fragments.ViewSubProgramList;
import com.altetra.module.pojo.ProgramSubCategory;

import java.util.ArrayList;
import java.util.List;

public class ProgramSubCatAdapter extends RecyclerView.Adapter<ProgramSubCatAdapter.ProgramSubCatViewHolder> {

    List<ProgramSubCategory> programLists = new ArrayList<>();
    Context context;
    LayoutInflater mLayoutInflater;
    /**
     * Static, so one value is shared by every instance of this adapter; sendData overwrites it.
     */
    private static String geekName = "";
    private String TAG = "ProgramSubCatAdapter";
    public ProgramSubCatAdapter(Context context, List<ProgramSubCategory> programLists) {
        this.programLists = programLists;
        this.context = context;
    }

    public static void sendData(String name){
        geekName = name;
    }


    @Override
    public ProgramSubCatViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the adapter's context rather than the parent's.
        View v = LayoutInflater.from(context)
                .inflate(R.layout.program_list_sub_category,viewGroup,false);
        return new ProgramSubCatViewHolder(v);

    }

    @Override
    public void onBindViewHolder(ProgramSubCatViewHolder programSubCatViewHolder, int i) {

        // Captured so the click handler reads the registration number of the entry bound here.
        final int pos = programSubCatViewHolder.getAdapterPosition();
        programSubCatViewHolder.program_list_sub_category.setText(programLists.get(pos).getSub_category_name());

        programSubCatViewHolder.program_list_sub_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences sharedPreferences = context.getSharedPreferences("GET ID",Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("reg_sub_cat_id",programLists.get(pos).getReg_no());
                // apply updates the in-memory preferences at once and writes to disk in the
                // background.
                editor.apply();


                ViewSubProgramList viewSubProgramList = new ViewSubProgramList();
                Bundle bundle = new Bundle();
                // The same id goes both to the preferences and to the fragment's arguments, which
                // setArguments attaches before the fragment is shown.
                bundle.putString("reg_sub_cat_id",programLists.get(pos).getReg_no());
                viewSubProgramList.setArguments(bundle);

                // show adds the fragment with the tag "dialog" and commits the transaction it is
                // given; the cast throws ClassCastException if context is not an
                // AppCompatActivity.
                viewSubProgramList.show(((AppCompatActivity)context).getSupportFragmentManager().beginTransaction(),"dialog");
            }
        });

    }

    @Override
    public int getItemCount() {
        return programLists.size();
    }

    class ProgramSubCatViewHolder extends RecyclerView.ViewHolder {
        TextView program_list_sub_category;

        ProgramSubCatViewHolder(View itemView) {
            super(itemView);
            program_list_sub_category = itemView.findViewById(R.id.program_list_name);
        }
    }
}
