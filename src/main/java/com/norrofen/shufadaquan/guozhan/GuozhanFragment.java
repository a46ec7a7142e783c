/*
 * Shows exhibition categories as buttons, and under the chosen one a grid of its sub-exhibitions
 * that opens a detail screen on tap. onCreate fills subSetArray with 17 string arrays from
 * resources, one per button. setupViews wires 17 buttons and 5 grids, then clicks the first
 * button. A button click toggles selection: bitFlag keeps at most one set bit for the open button,
 * which is highlighted while one grid shows its strings. A second click on the same button closes
 * everything. Tapping a cell passes the button's text and the cell's string to
 * GuozhanSubsetFragment.
 */
package com.norrofen.shufadaquan.guozhan;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norrofen.shufadaquan.R;
import com.norrofen.shufadaquan.common.BaseViewFragment;

import java.util.Arrays;
import java.util.List;

public class GuozhanFragment extends BaseViewFragment {
    private ScrollView scrollView;
    /**
     * Only one of these grids is visible at a time; showGridView maps the button index to a grid
     * slot.
     */
    private GridView[] gridViews = new GridView[5];
    /**
     * Indexed 1 to 17 to match the index passed to onButtonClick; slot 0 stays null, so loops
     * start at 1 or skip nulls.
     */
    private Button[] buttons = new Button[18];
    /**
     * Holds the open button as bit (index - 1), or 0 when none is open; index 17 uses bit 16, well
     * inside an int.
     */
    private int bitFlag = 0;
    /**
     * Row k holds the sub-exhibition strings for button k + 1, filled once in onCreate.
     */
    private String[] subSetArray[];
    /**
     * Backs the visible grid; the item click listener indexes it by position, so it must belong to
     * the grid now on screen.
     */
    private List<String> subSetList;
    private String setName;       //当前选中的展览名称
    /**
     * Value of getSolidColor on the first button, taken before that button is highlighted, and
     * used as the background whenever a button is unhighlighted.
     */
    private int originButtonColor;

    /**
     * Reads every string through getActivity(), so it must run while the fragment is attached. Row
     * lengths differ, from 1 for kaishu to 14 for guozhan.
     */
    private void initString() {
        String guozhanArr[];
        String lantingArr[];
        String mingjiaArr[];
        String zhongqingArr[];
        String qingnianArr[];
        String xinrenArr[];
        String zhengshuArr[];
        String zhuanshuArr[];
        String lishuArr[];
        String kaishuArr[];
        String xingcaoArr[];
        String caoshuArr[];
        String yinglianArr[];
        String shanmianArr[];
        String ceyeArr[];
        String shoujuanArr[];
        String zqmingjiaArr[];

        guozhanArr = new String[]{getActivity().getString(R.string.guozhan1), getActivity().getString(R.string.guozhan2),
                getActivity().getString(R.string.guozhan3), getActivity().getString(R.string.guozhan4),
                getActivity().getString(R.string.guozhan5), getActivity().getString(R.string.guozhan6),
                getActivity().getString(R.string.guozhan7), getActivity().getString(R.string.guozhan8),
                getActivity().getString(R.string.guozhan9), getActivity().getString(R.string.guozhan10),
                getActivity().getString(R.string.guozhan11), getActivity().getString(R.string.guozhan12),
                getActivity().getString(R.string.guozhan13), getActivity().getString(R.string.guozhan14)};
        lantingArr = new String[]{getActivity().getString(R.string.lanting1), getActivity().getString(R.string.lanting2),
                getActivity().getString(R.string.lanting3), getActivity().getString(R.string.lanting4),
                getActivity().getString(R.string.lanting5), getActivity().getString(R.string.lanting6),
                getActivity().getString(R.string.lanting7)};
        mingjiaArr = new String[]{getActivity().getString(R.string.mingjia1), getActivity().getString(R.string.mingjia2),
                getActivity().getString(R.string.mingjia3)};
        zhongqingArr = new String[]{getActivity().getString(R.string.zhongqing1), getActivity().getString(R.string.zhongqing2),
                getActivity().getString(R.string.zhongqing3), getActivity().getString(R.string.zhongqing4),
                getActivity().getString(R.string.zhongqing5), getActivity().getString(R.string.zhongqing6),
                getActivity().getString(R.string.zhongqing7), getActivity().getString(R.string.zhongqing8),
                getActivity().getString(R.string.zhongqing9)};
        qingnianArr = new String[]{getActivity().getString(R.string.qingnian1), getActivity().getString(R.string.qingnian2),
                getActivity().getString(R.string.qingnian3)};//qingnian
        xinrenArr = new String[]{getActivity().getString(R.string.xinren1), getActivity().getString(R.string.xinren2),
                getActivity().getString(R.string.xinren3), getActivity().getString(R.string.xinren4),
                getActivity().getString(R.string.xinren5), getActivity().getString(R.string.xinren6),
                getActivity().getString(R.string.xinren7)};//xinren
        zhengshuArr = new String[]{getActivity().getString(R.string.zhengshu1), getActivity().getString(R.string.zhengshu2),
                getActivity().getString(R.string.zhengshu3), getActivity().getString(R.string.zhengshu4)};
        zhuanshuArr = new String[]{getActivity().getString(R.string.zhuanshu1), getActivity().getString(R.string.zhuanshu2)};
        lishuArr = new String[]{getActivity().getString(R.string.lishuzhan1), getActivity().getString(R.string.lishuzhan2),
                getActivity().getString(R.string.lishuzhan3)};//lishu
        kaishuArr = new String[]{getActivity().getString(R.string.kaishu1)};
        xingcaoArr = new String[]{getActivity().getString(R.string.xingcao1), getActivity().getString(R.string.xingcao2),
                getActivity().getString(R.string.xingcao3)};
        caoshuArr = new String[]{getActivity().getString(R.string.caoshu1), getActivity().getString(R.string.caoshu2)};
        yinglianArr = new String[]{getActivity().getString(R.string.yinglian1), getActivity().getString(R.string.yinglian2),
                getActivity().getString(R.string.yinglian3), getActivity().getString(R.string.yinglian4),
                getActivity().getString(R.string.yinglian5), getActivity().getString(R.string.yinglian6),
                getActivity().getString(R.string.yinglian7)};//yinglian
        shanmianArr = new String[]{getActivity().getString(R.string.shanmian1), getActivity().getString(R.string.shanmian2),
                getActivity().getString(R.string.shanmian3), getActivity().getString(R.string.shanmian4),
                getActivity().getString(R.string.shanmian5)};
        ceyeArr = new String[]{getActivity().getString(R.string.ceye1), getActivity().getString(R.string.ceye2)};
        shoujuanArr = new String[]{getActivity().getString(R.string.shoujuan1), getActivity().getString(R.string.shoujuan2)};//shoujuan
        zqmingjiaArr = new String[]{getActivity().getString(R.string.zqnmjz1), getActivity().getString(R.string.zqnmjz2)};//zqming

        // This order is the contract with the buttons: row 0 belongs to quanguozhan (button 1) and
        // row 16 to zhongqingmingjiazhan (button 17).
        subSetArray = new String[][]{guozhanArr, lantingArr, mingjiaArr, zhongqingArr,
                qingnianArr, xinrenArr, zhengshuArr, zhuanshuArr, lishuArr, kaishuArr,
                xingcaoArr, caoshuArr, yinglianArr, shanmianArr, ceyeArr, shoujuanArr, zqmingjiaArr};
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Filled here so the data exists before any button click reaches showGridView, which reads
        // subSetArray.
        initString();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_guozhan;
    }


    @Override
    public void setupViews(View view) {
        setTitle(getString(R.string.lijieguozhan));
        scrollView = view.findViewById(R.id.scrollView);
        gridViews[0] = view.findViewById(R.id.grid_view_1);
        gridViews[1] = view.findViewById(R.id.grid_view_2);
        gridViews[2] = view.findViewById(R.id.grid_view_3);
        gridViews[3] = view.findViewById(R.id.grid_view_4);
        gridViews[4] = view.findViewById(R.id.grid_view_5);
        // All grids share one item listener, which reads subSetList and setName rather than the
        // grid the tap came from.
        for (GridView gv : gridViews) {
            gv.setOnItemClickListener(onItemClickListener);
        }

        buttons[1] = view.findViewById(R.id.quanguozhan);
        buttons[2] = view.findViewById(R.id.lantingzhan);
        buttons[3] = view.findViewById(R.id.mingjiazhan);
        buttons[4] = view.findViewById(R.id.zhongqingzhan);
        buttons[5] = view.findViewById(R.id.qingnianzhan);
        buttons[6] = view.findViewById(R.id.xinrenzhan);
        buttons[7] = view.findViewById(R.id.zhengshuzhan);
        buttons[8] = view.findViewById(R.id.zhuanshuzhan);
        buttons[9] = view.findViewById(R.id.lishuzhan);
        buttons[10] = view.findViewById(R.id.kaishuzhan);
        buttons[11] = view.findViewById(R.id.xingcaozhan);
        buttons[12] = view.findViewById(R.id.caoshuzhan);
        buttons[13] = view.findViewById(R.id.yinglianzhan);
        buttons[14] = view.findViewById(R.id.shanmianzhan);
        buttons[15] = view.findViewById(R.id.ceyezhan);
        buttons[16] = view.findViewById(R.id.shoujuanzhan);
        buttons[17] = view.findViewById(R.id.zhongqingmingjiazhan);
        // Starts at 1 because buttons[0] is never assigned.
        for (int i = 1; i < buttons.length; i++) {
            buttons[i].setOnClickListener(onClickListener);
        }

        // Read before the first button is clicked and highlighted, so it records that button's
        // plain look.
        originButtonColor = buttons[1].getSolidColor();
        //默认选中第一个按钮
        buttons[1].performClick();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Maps the view id to its button index and ignores any other id; the numbers must
            // match the slots assigned in setupViews.
            int id = v.getId();
            if (id == R.id.quanguozhan) {
                onButtonClick(1);
            } else if (id == R.id.lantingzhan) {
                onButtonClick(2);
            } else if (id == R.id.mingjiazhan) {
                onButtonClick(3);
            } else if (id == R.id.zhongqingzhan) {
                onButtonClick(4);
            } else if (id == R.id.qingnianzhan) {
                onButtonClick(5);
            } else if (id == R.id.xinrenzhan) {
                onButtonClick(6);
            } else if (id == R.id.zhengshuzhan) {
                onButtonClick(7);
            } else if (id == R.id.zhuanshuzhan) {
                onButtonClick(8);
            } else if (id == R.id.lishuzhan) {
                onButtonClick(9);
            } else if (id == R.id.kaishuzhan) {
                onButtonClick(10);
            } else if (id == R.id.xingcaozhan) {
                onButtonClick(11);
            } else if (id == R.id.caoshuzhan) {
                onButtonClick(12);
            } else if (id == R.id.yinglianzhan) {
                onButtonClick(13);
            } else if (id == R.id.shanmianzhan) {
                onButtonClick(14);
            } else if (id == R.id.ceyezhan) {
                onButtonClick(15);
            } else if (id == R.id.shoujuanzhan) {
                onButtonClick(16);
            } else if (id == R.id.zhongqingmingjiazhan) {
                onButtonClick(17);
            }
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The open button's text goes in as set and the tapped cell's string as subSet;
            // position indexes subSetList, which showGridView set for the grid on screen.
            Fragment fragment = new GuozhanSubsetFragment();
            Bundle args = new Bundle();
            args.putString("set", setName);
            args.putString("subSet", subSetList.get(position));
            fragment.setArguments(args);
            navigateTo(fragment);
        }
    };

    /**
     * Example: with button 3 open (bitFlag = 4), clicking button 3 reads bit 2 as 1 and closes
     * everything. Clicking button 5 instead reads bit 4 as 0, so bitFlag becomes 16, button 5 is
     * highlighted and grid 1 shows row 4.
     */
    private void onButtonClick(int index) {
        scrollView.scrollTo(0, 0);
        // setName is updated even when the click closes the button, but then no grid is visible to
        // use it.
        setName = buttons[index].getText().toString();

        if ((getBit(index)) == 0) {
            setBit(index);
            highLightButton(buttons[index]);
            showGridView(index);
        } else {
            clearBit();
            unHighlightButton(buttons[index]);
            hideGridView();
        }
    }

    /**
     * Clears every highlight first so only b ends up highlighted; the null check skips buttons[0].
     */
    private void highLightButton(Button b) {
        for (Button item : buttons) {
            if (item != null) {
                unHighlightButton(item);
            }
        }

        b.setBackgroundResource(R.color.grid_highlight);
        b.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    private void unHighlightButton(Button b) {
        b.setBackgroundColor(originButtonColor);
        b.setTextColor(getResources().getColor(R.color.gray));
    }

    private void hideGridView() {
        for (GridView gv : gridViews) {
            if (gv != null) {
                gv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps index to grid slot: 1–4 go to grid 0, 5–8 to grid 1, 9–12 to grid 2, 13–16 to grid 3
     * and 17 to grid 4. Example: index 10 gives pos 2 and row 9, the kaishu list with a single
     * entry.
     */
    private void showGridView(int index) {
        hideGridView();
        int pos = 0;
        if (index < 5) {
            pos = 0;
        } else if (index < 9) {
            pos = 1;
        } else if (index < 13) {
            pos = 2;
        } else if (index < 17) {
            pos = 3;
        } else {
            pos = 4;
        }

        gridViews[pos].setVisibility(View.VISIBLE);
        // Arrays.asList gives a fixed-size list backed by the array row, so no item can be added
        // or removed through it.
        subSetList = Arrays.asList(subSetArray[index - 1]);

        GuozhanSetAdapter adapter = new GuozhanSetAdapter(getActivity(), subSetList);
        gridViews[pos].setAdapter(adapter);
    }

    private int setBit(int bitIndex) {
        // Assigns rather than ORs, so opening a button drops any earlier bit; the returned flag is
        // ignored by the caller.
        return bitFlag = 1 << (bitIndex - 1);
    }

    private int getBit(int bitIndex) {
        // Shifts bit (index - 1) down to position 0 and masks it, giving 1 when that button is
        // open and 0 otherwise.
        return (bitFlag >> (bitIndex - 1)) & 1;
    }

    private void clearBit() {
        // Closes the open button at once, since at most one bit is ever set.
        bitFlag = 0;
    }
}
