/*
 * Lists workshop programs in a RecyclerView and filters them by subject name. mprograms is the
 * visible list, shared by reference with the caller, while progrmaListFull is a private copy of
 * the full set taken in the constructor. Filtering always rebuilds mprograms from that copy and
 * then refreshes every row. Each row shows the subject, start and end, loads the image with Glide,
 * and its view-all button opens WorkShopProgramActivity with the program name.
 */
package com.altetra.module.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.altetra.module.R;
import com.altetra.module.activities.WorkShopProgramActivity;
import com.altetra.module.pojo.Program;

import java.util.ArrayList;
import java.util.List;

public class ProgramAdapter extends RecyclerView.Adapter<ProgramAdapter.ProgramViewHolder> implements Filterable {

    Context context;
    List<Program> mprograms;
    /**
     * Unfiltered programs that every filter pass draws from, so items a query hides come back when
     * the query is cleared.
     */
    List<Program> progrmaListFull;

    public ProgramAdapter(Context context, List<Program> mprograms) {
        this.context = context;
        this.mprograms = mprograms;
        this.progrmaListFull = mprograms;
        // A separate ArrayList is needed here: if both fields pointed at one list, the clear in
        // publishResults would also empty the filter's source before addAll.
        progrmaListFull = new ArrayList<>();
        progrmaListFull.addAll(mprograms);
    }



    @Override
    public ProgramViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.show_icert_programs,viewGroup,false);
        return new ProgramViewHolder(v);


    }

    @Override
    public void onBindViewHolder(final ProgramViewHolder programViewHolder, int i) {

        // Captured for the click handler, while the row text uses i; both point at the row being
        // bound.
        final int adapterPosition = programViewHolder.getAdapterPosition();
        Program program =  mprograms.get(i);
        programViewHolder.program_name.setText(program.getSubjectprogram());
        programViewHolder.starttime.setText(program.getStartprogram());
        programViewHolder.endtime.setText(program.getEndrprogram());

        programViewHolder.viewall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,WorkShopProgramActivity.class);
                // The index is fixed at bind time, but the list is read when the click happens.
                intent.putExtra("program_name",mprograms.get(adapterPosition).getSubjectprogram());
                context.startActivity(intent);
            }
        });

        Glide.with(context).load(program.getImageview()).into(programViewHolder.imageView);



    }

    @Override
    public int getItemCount() {
        return mprograms.size();
    }



    public class ProgramViewHolder extends RecyclerView.ViewHolder {
         ImageView imageView;
         TextView program_name;
         TextView starttime;
         TextView endtime;
         Button viewall;


        public ProgramViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            program_name = itemView.findViewById(R.id.programName);
            starttime = itemView.findViewById(R.id.start_date);
            endtime = itemView.findViewById(R.id.end_date);
            viewall = itemView.findViewById(R.id.view_all);
        }
    }

    @Override
    public Filter getFilter() {
        return exampleFilter;
    }

    /**
     * Filters the programs by subject name
     * */
    private Filter exampleFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<Program> filteredList = new ArrayList<>();

            // A null or empty query restores every program from the full copy.
            if (constraint == null || constraint.length() == 0){
                filteredList.addAll(progrmaListFull);
            }else {
                // The match is a case-insensitive substring test on the trimmed query: " Agile "
                // becomes "agile" and matches the subject "Scrum AGILE Basics"; each subject must
                // be non-null.
                String Filterpattern = constraint.toString().toLowerCase().trim();

                for (Program program : progrmaListFull){
                    if (program.getSubjectprogram().toLowerCase().contains(Filterpattern)){
                        filteredList.add(program);
                    }
                }
            }

            Filter.FilterResults results = new Filter.FilterResults();
            results.values = filteredList;
            return results;

        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {

            // Clears and refills the caller's list in place, so the caller's reference also holds
            // the filtered contents.
            mprograms.clear();
            mprograms.addAll((List)results.values);
            notifyDataSetChanged();
        }


    };

    /**
     * Appends every program currently in mprograms to the full copy, with no check for entries
     * already there.
     */
    public void updateSearchedList(){
             progrmaListFull.addAll(mprograms);

    }






}
