/*
 * A labels view that limits how much text its labels show. Both methods add up the characters of
 * the labels in order and keep whole labels while the running total stays below length. The first
 * label that reaches length is cut to the space left plus "...", and if more labels follow, a
 * separate "..." label is added. The resulting list then goes to the library's setLabels.
 */
package com.renrator.ky.android.view;

import android.content.Context;
import android.util.AttributeSet;

import com.donkingliang.labels.LabelsView;

import java.util.ArrayList;

public class SingleLabelsView extends LabelsView {
    public SingleLabelsView(Context context) {
        super(context);
    }

    public SingleLabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleLabelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Example with labels ["ab","cde","f"] and length 4. "ab" gives a total of 2 and is kept.
     * "cde" brings the total to 5, which leaves 2 characters, so it becomes "cd...". A final "..."
     * then marks that "f" was dropped.
     */
    public void setLabels(ArrayList<String> labels , int length) {
        ArrayList<String> labelsNew=new ArrayList<>();
        String strLabel="";
        for (int i = 0; i <labels.size() ; i++) {
         strLabel+=labels.get(i);
            // The comparison is strict, so a total that exactly equals length already counts as
            // full.
            if (strLabel.length()<length){
                labelsNew.add(labels.get(i));
            }else{
                if (i==0){
                    // If the first label is longer than length, it is cut to length characters.
                    // For example, "abcdef" with length 4 becomes "abcd...".
                    if (labels.get(i).length()>length) {
                        labelsNew.add(labels.get(i).substring(0, length) + "...");
                    }else{
                        labelsNew.add(labels.get(i));
                    }
                    // The trailing "..." is added only when labels remain after the first.
                    if (labels.size()>1){
                        labelsNew.add("...");
                    }
                    break;
                }else if (i>0){
                 // spaceLeft is the space left before this label. The earlier total is below
                 // length, so spaceLeft is above 0. This test holds only when spaceLeft is smaller
                 // than the label, so the substring stays in range. Otherwise the label fills the
                 // limit exactly and is kept whole.
                 if ( (length-labels.get(i).length())<(strLabel.length()-labels.get(i).length())){
                     int spaceLeft=length-(strLabel.length()-labels.get(i).length());
                     labelsNew.add(labels.get(i).substring(0, spaceLeft) + "...");
                 }else{
                     labelsNew.add(labels.get(i));
                 }

                    if (labels.size()-1>i){
                        labelsNew.add("...");

                    }
                    break;
                }
            }


        }

        // An empty input list passes an empty list on.
        super.setLabels(labelsNew);
    }
    /**
     * Follows the same steps as setLabels: it truncates by total character count and adds a
     * trailing "..." label when labels were dropped.
     */
    public void setLabels2(ArrayList<String> labels , int length) {
        ArrayList<String> labelsNew=new ArrayList<>();
        String strLabel="";
        for (int i = 0; i <labels.size() ; i++) {
            strLabel+=labels.get(i);
            // The comparison is strict, so a total equal to length is already treated as overflow.
            if (strLabel.length()<length){
                labelsNew.add(labels.get(i));
            }else{
                if (i==0){
                    if (labels.get(i).length()>length) {
                        labelsNew.add(labels.get(i).substring(0, length) + "...");
                    }else{
                        labelsNew.add(labels.get(i));
                    }
                    if (labels.size()>1){
                        labelsNew.add("...");
                    }
                    break;
                }else if (i>0){
                    // This test holds only when the space left before this label is smaller than
                    // the label, so the substring length is at least 1 and within range.
                    if ( (length-labels.get(i).length())<(strLabel.length()-labels.get(i).length())){
                        int spaceLeft=length-(strLabel.length()-labels.get(i).length());
                        labelsNew.add(labels.get(i).substring(0, spaceLeft) + "...");
                    }else{
                        labelsNew.add(labels.get(i));
                    }

                    // "..." is added only when at least one label after i is left out.
                    if (labels.size()-1>i){
                        labelsNew.add("...");

                    }
                    break;
                }
            }


        }
        // An empty input list passes an empty list on.
        super.setLabels(labelsNew);
    }
}
