/*
 * Feeds a GridView with picked images, held as File or String entries, plus one trailing add tile
 * while fewer than maxNum are held. Callers fill and change the list through addAll,
 * addAllToString, add, remove and clear, and each of these refreshes the grid. Taps on a picture,
 * its remove icon or the add tile are only forwarded to OnHandleListener, which must change the
 * list itself. Passing ONLY_SHOW as maxNum hides the add tile and the remove icons, giving a
 * display-only grid, and each cell is sized as a square from the grid's measured width.
 */
package com.eldatia.kuaijiltg.app.units.task.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.utils.ImageLoad;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    /**
     * Upper bound on the number of held images, or ONLY_SHOW for a display-only grid; it decides
     * whether getCount adds the add tile.
     */
    private int maxNum;
    public static final int ONLY_SHOW = -1;
    /**
     * Mixes File and String entries, and each entry is handed as it is to ImageLoad.
     */
    private List<Object> list = new ArrayList<>();
    private int addIcon=R.drawable.ic_image_add;
    private Context context;
    private GridView gridView;
    private boolean loadRound=false;
    private OnHandleListener onHandleListener;

    /**
     * Chooses ImageLoad.loadRound over ImageLoad.load for the pictures, and returns this so calls
     * can be chained.
     */
    public ImageGridAdapter loadRound(boolean loadRound) {
        this.loadRound = loadRound;
        return this;
    }

    public ImageGridAdapter(Context context, GridView gridView, int maxNum) {
        this.context=context;
        this.maxNum=maxNum;
        this.gridView=gridView;
        // Measuring once gives the grid a measured width that setData can read; the adapter then
        // attaches itself, so callers need not call setAdapter.
        this.gridView.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
        this.gridView.setAdapter(this);
    }

    public ImageGridAdapter(Context context, GridView gridView, int maxNum,int addIcon) {
        this.context=context;
        this.maxNum=maxNum;
        this.addIcon=addIcon;
        this.gridView=gridView;
        this.gridView.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
        this.gridView.setAdapter(this);
    }


    public void addAll(List<File> files){
        if(files==null) return;
        list.addAll(files);
        notifyDataSetChanged();
    }

    public void addAllToString(List<String> files){
        if(files==null) return;
        list.addAll(files);
        notifyDataSetChanged();
    }

    public void add(Object file){
        if(file==null) return;
        list.add(file);
        notifyDataSetChanged();
    }

    public List<Object> getAllData(){
        return list;
    }

    /**
     * Keeps only the non-empty String entries, in order, so File entries are dropped; for example,
     * [File, "a", ""] gives ["a"].
     */
    public List<String> getAllDataToString(){
        List<String> mlist=new ArrayList<>();
        for (int i = 0; i < getAllData().size(); i++) {
            if(getAllData().get(i) instanceof String){
                if(!TextUtils.isEmpty(getAllData().get(i)+"")){
                    mlist.add(getAllData().get(i)+"");
                }
            }
        }
        return mlist;
    }

    /**
     * An out-of-range position removes nothing but still refreshes the grid.
     */
    public void remove(int position){
        if(list.size()>position){
            list.remove(position);
        }
        notifyDataSetChanged();
    }

    public void clear(){
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Number of images that can still be added, never below zero; for example, maxNum 9 with 4
     * held gives 5, and ONLY_SHOW gives 0.
     */
    public int getSurplus(){
        return maxNum-list.size()>0?maxNum-list.size():0;
    }

    /**
     * Adds one slot for the add tile while the list is under the limit: maxNum 3 with 2 held gives
     * 3 cells, with 3 held it also gives 3, and ONLY_SHOW always gives the list size.
     */
    @Override
    public int getCount() {
        if(maxNum!=ONLY_SHOW){
            if(list.size()<maxNum){
                return list.size()+1;
            }else{
                return list.size();
            }
        }else{
            return list.size();
        }


    }

    public int getDataCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for the add-tile position and for any position beyond the list.
        return list.size()>position?list!=null?list.get(position):null:null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_image_choose,null);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        viewHolder.setData(position);
        return convertView;
    }


    class ViewHolder {
        @BindView(R.id.itemImage_image_add)
        ImageView add;
        @BindView(R.id.itemImage_image)
        ImageView image;
        @BindView(R.id.itemImage_remove)
        ImageView imageRemove;
        @BindView(R.id.itemImage_parent)
        RelativeLayout relativeParent;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
        private void setData(int position){
            // Splits the grid width, less the gaps between columns, evenly: 300 px wide with 10 px
            // spacing and 3 columns gives (300-20)/3 = 93, used for both width and height.
            int width=(gridView.getMeasuredWidth()-gridView.getHorizontalSpacing()*(gridView.getNumColumns()-1))/gridView.getNumColumns();
            int height=width;
            // Requires the cell's parent in item_image_choose to be a LinearLayout, or this cast
            // fails.
            LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)relativeParent.getLayoutParams();
            layoutParams.width=width;
            layoutParams.height=height;
            relativeParent.setLayoutParams(layoutParams);

            add.setImageResource(addIcon);
            // Positions below the list size show a picture, and the one just past the list is the
            // add tile.
            if(position<list.size()){
                if(loadRound){
                    ImageLoad.loadRound(context,image,list.get(position),R.drawable.ic_default_icon);
                }else{
                    ImageLoad.load(context,image,list.get(position),R.drawable.ic_default_icon);
                }
                add.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);
                imageRemove.setVisibility(View.VISIBLE);
                // In a display-only grid the remove icon is made invisible rather than gone, so it
                // still keeps its space in the cell.
                imageRemove.setVisibility(maxNum != ONLY_SHOW?View.VISIBLE:View.INVISIBLE);
            }else{
                add.setVisibility(View.VISIBLE);
                image.setVisibility(View.GONE);
                imageRemove.setVisibility(View.INVISIBLE);
            }

            // The listeners are set at every bind and capture this position, so a recycled view
            // reports the item it now shows.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onHandleListener!=null){
                        onHandleListener.onClick(position);
                    }
                }
            });

            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onHandleListener!=null){
                        onHandleListener.onAdd();
                    }
                }
            });

            imageRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onHandleListener!=null){
                        onHandleListener.onRemove(position);
                    }
                }
            });
        }
    }

    public void setOnHandleListener(OnHandleListener onHandleListener) {
        this.onHandleListener = onHandleListener;
    }

    public interface OnHandleListener{
        void onAdd();
        void onRemove(int position);
        void onClick(int position);
    }
}
