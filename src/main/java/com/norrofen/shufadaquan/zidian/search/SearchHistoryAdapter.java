/*
 * Feeds a grid of searched words. Callers clear the adapter, add words one by one and may set one
 * extra trailing word; the adapter then reports count and cells from that state. Position
 * words.size() maps to lastWord, so the grid has that extra cell only while lastWord is set.
 */
package com.norrofen.shufadaquan.zidian.search;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells of the searched-words grid: the words in the order added, then the last word (the
 * more-mark) when one is set.
 */
public class SearchHistoryAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> words = new ArrayList<>();
    private String lastWord;

    public SearchHistoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * None of the mutators call notifyDataSetChanged, so the caller must do so after changing the
     * contents.
     */
    public void clear() {
        words.clear();
        lastWord = null;
    }

    public void addWord(String word) {
        words.add(word);
    }

    public void updateLastWord(String word) {
        lastWord = word;
    }

    public String getWord(int position) {
        // Any position past the words returns lastWord; with 3 words, position 3 is the mark. The
        // result is null when no mark is set.
        return position < words.size() ? words.get(position) : lastWord;
    }

    @Override
    public int getCount() {
        return words.size() + (lastWord == null ? 0 : 1);
    }

    @Override
    public Object getItem(int position) {
        return getWord(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused when it is a TextView. Its gravity, size and text are set
        // again each time, so nothing from its previous position remains.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(18);
        cell.setText(getWord(position));
        return cell;
    }
}
