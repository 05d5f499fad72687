/*
 * Adapter that turns an array of song names into list rows, each showing one name. For each
 * position it inflates a row from the listemiz layout and fills that row's item TextView with the
 * string at that position.
 */
package com.zalrazo.ismailyks;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Listviewde şarkı isimlerini alt alta getirmeye yarayan class.*/
public class CustomListAdapter extends ArrayAdapter<String> {

    private Activity context;
    private String[] itemname;
    private Integer[] imgid;
    private Integer[] imgid2;

    public CustomListAdapter(Activity context, String [] itemname,Integer[] imgid,Integer[] imgid2){


        // The names array also goes to the superclass, so the adapter's count is its length and
        // bounds the position passed to getView.
        super(context,R.layout.listemiz,itemname);

        this.context=context;
        this.itemname=itemname;
        this.imgid=imgid;
        this.imgid2=imgid2;
    }

    public CustomListAdapter(Activity context, String [] itemname){
        super(context, R.layout.listemiz, itemname);
        this.context = context;
        this.itemname = itemname;
        this.imgid = imgid;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // Each call inflates a new row, with no parent attached, and ignores the view passed in
        // for reuse.
        View rowView = inflater.inflate(R.layout.listemiz, null, true);

        TextView txtTitle = rowView.findViewById(R.id.item);


        txtTitle.setText(itemname[position]);


        return rowView;

    }

}
