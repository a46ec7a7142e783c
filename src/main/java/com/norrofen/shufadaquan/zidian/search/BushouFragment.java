/*
 * Lets the user pick a bushou string by tapping one of twelve bihua buttons and then a cell in a
 * grid. Button n selects the n-th static array. onButtonClick toggles that button: if it is unlit,
 * it is lit and one of three GridViews is filled with the array; if it is already lit, the
 * highlight is cleared and every grid is hidden. bitFlag records which button is lit. bushouList
 * holds the array on show, and the item listener reads it to open SingleBushouFragment.
 */
package com.norrofen.shufadaquan.zidian.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norrofen.shufadaquan.R;

import java.util.Arrays;
import java.util.List;

public class BushouFragment extends Fragment {

    private static String[] bushouArray1 = {"\u4e28", "\u4e85", "\u4e3f", "\u4e5b", "\u4e00", "\u4e59", "\u4e5a", "\u4e36"};
    private static String[] bushouArray2 = {"\u516b", "\u52f9", "\u5315", "\u51ab", "\u535c", "\u5382", "\u5200", "\u5202", "\u513f", "\u4e8c", "\u531a", "\u961d", "\u4e37", "\u51e0", "\u5369", "\u5182", "\u529b", "\u5196", "\u51f5", "\u4eba", "\u4ebb", "\u5165", "\u5341", "\u53b6", "\u4ea0", "\u5338", "\u8ba0", "\u5ef4", "\u53c8"};
    private static String[] bushouArray3 = {"\u8279", "\u5c6e", "\u5f73", "\u5ddb", "\u5ddd", "\u8fb6", "\u5bf8", "\u5927", "\u98de", "\u5e72", "\u5de5", "\u5f13", "\u5efe", "\u5e7f", "\u5df1", "\u5f50", "\u5f51", "\u5dfe", "\u53e3", "\u9a6c", "\u95e8", "\u5b80", "\u5973", "\u72ad", "\u5c71", "\u5f61", "\u5c38", "\u9963", "\u58eb", "\u624c", "\u6c35", "\u7e9f", "\u5df3", "\u571f", "\u56d7", "\u5140", "\u5915", "\u5c0f", "\u5fc4", "\u5e7a", "\u5f0b", "\u5c22", "\u5902", "\u5b50"};
    private static String[] bushouArray4 = {"\u8d1d", "\u6bd4", "\u706c", "\u957f", "\u8f66", "\u6b79", "\u6597", "\u5384", "\u65b9", "\u98ce", "\u7236", "\u6208", "\u535d", "\u6237", "\u706b", "\u65e1", "\u89c1", "\u65a4", "\u8002", "\u6bdb", "\u6728", "\u8080", "\u725b", "\u725c", "\u723f", "\u7247", "\u6534", "\u6535", "\u6c14", "\u6b20", "\u72ac", "\u65e5", "\u6c0f", "\u793b", "\u624b", "\u6bb3", "\u6c34", "\u74e6", "\u5c23", "\u738b", "\u97e6", "\u6587", "\u6bcb", "\u5fc3", "\u7259", "\u723b", "\u66f0", "\u6708", "\u722b", "\u652f", "\u6b62", "\u722a"};
    private static String[] bushouArray5 = {"\u767d", "\u7676", "\u6b7a", "\u7518", "\u74dc", "\u79be", "\u9485", "\u7acb", "\u9f99", "\u77db", "\u76bf", "\u6bcd", "\u76ee", "\u7592", "\u9e1f", "\u76ae", "\u751f", "\u77f3", "\u77e2", "\u793a", "\u7f52", "\u7530", "\u7384", "\u7a74", "\u758b", "\u4e1a", "\u8864", "\u7528", "\u7389"};
    private static String[] bushouArray6 = {"\u8012", "\u8278", "\u81e3", "\u866b", "\u800c", "\u8033", "\u7f36", "\u826e", "\u864d", "\u81fc", "\u7c73", "\u9f50", "\u8089", "\u8272", "\u820c", "\u8980", "\u9875", "\u5148", "\u884c", "\u8840", "\u7f8a", "\u807f", "\u81f3", "\u821f", "\u8863", "\u7af9", "\u81ea", "\u7fbd", "\u7cf8", "\u7cf9"};
    private static String[] bushouArray7 = {"\u8c9d", "\u91c7", "\u9578", "\u8eca", "\u8fb0", "\u8d64", "\u8fb5", "\u8c46", "\u8c37", "\u898b", "\u89d2", "\u514b", "\u91cc", "\u5364", "\u9ea6", "\u8eab", "\u8c55", "\u8f9b", "\u8a00", "\u9091", "\u9149", "\u8c78", "\u8d70", "\u8db3"};
    private static String[] bushouArray8 = {"\u9752", "\u9751", "\u96e8", "\u9f7f", "\u9577", "\u975e", "\u961c", "\u91d1", "\u91d2", "\u96b6", "\u9580", "\u9763", "\u98e0", "\u9c7c", "\u96b9"};
    private static String[] bushouArray9 = {"\u98a8", "\u9769", "\u9aa8", "\u9b3c", "\u97ed", "\u9762", "\u9996", "\u97cb", "\u9999", "\u9801", "\u97f3"};
    private static String[] bushouArray10 = {"\u9adf", "\u9b2f", "\u9b25", "\u9ad8", "\u9b32", "\u99ac"};
    private static String[] bushouArray11 = {"\u9ec4", "\u9e75", "\u9e7f", "\u9ebb", "\u9ea5", "\u9ce5", "\u9b5a"};
    private static String[] bushouArray12 = {"\u9f0e", "\u9ed1", "\u9efd", "\u9ecd", "\u9ef9", "\u9f13", "\u9f20", "\u9f3b", "\u9f4a", "\u9f52", "\u9f8d", "\u9fa0"};
    /**
     * Index i holds the array for button i+1, since showGridView reads bushouArray[buttonId - 1].
     */
    private static String[][] bushouArray = {bushouArray1, bushouArray2, bushouArray3, bushouArray4, bushouArray5, bushouArray6, bushouArray7, bushouArray8, bushouArray9, bushouArray10, bushouArray11, bushouArray12};

    /**
     * Three grids share twelve arrays: buttons 1 to 4 use grid 0, buttons 5 to 8 use grid 1, and
     * buttons 9 to 12 use grid 2.
     */
    private GridView[] gridViews = new GridView[3];
    /**
     * Slot 0 stays null so that buttons[n] is the button for n. Loops over this array start at 1
     * or skip nulls.
     */
    private Button[] buttons = new Button[13];

    private int originButtonColor;
    private ScrollView scrollView;
    private BushouAdapter bushouAdapter;
    private List<String> bushouList;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bushou, container, false);
        scrollView = view.findViewById(R.id.scrollView);

        gridViews[0] = view.findViewById(R.id.grid_view_1);
        gridViews[1] = view.findViewById(R.id.grid_view_2);
        gridViews[2] = view.findViewById(R.id.grid_view_3);
        // All three grids share one item listener. This works because only one grid is visible at
        // a time and bushouList holds that grid's array.
        for (GridView gv : gridViews) {
            gv.setOnItemClickListener(onItemClickListener);
        }

        buttons[1] = view.findViewById(R.id.bihua_1);
        buttons[2] = view.findViewById(R.id.bihua_2);
        buttons[3] = view.findViewById(R.id.bihua_3);
        buttons[4] = view.findViewById(R.id.bihua_4);
        buttons[5] = view.findViewById(R.id.bihua_5);
        buttons[6] = view.findViewById(R.id.bihua_6);
        buttons[7] = view.findViewById(R.id.bihua_7);
        buttons[8] = view.findViewById(R.id.bihua_8);
        buttons[9] = view.findViewById(R.id.bihua_9);
        buttons[10] = view.findViewById(R.id.bihua_10);
        buttons[11] = view.findViewById(R.id.bihua_11);
        buttons[12] = view.findViewById(R.id.bihua_12);
        for (int i = 1; i < buttons.length; i++) {
            buttons[i].setOnClickListener(onClickListener);
        }

        // The original color is read before any highlight is applied, and unHighlightButton
        // restores it. The default click below runs onButtonClick(1) with bitFlag still 0, so
        // button 1 is lit and grid 0 shows the first array when the view opens.
        originButtonColor = buttons[1].getSolidColor();

        //默认
        buttons[1].performClick();

        return view;
    }

    //on click listener for buttons
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Maps each view id to its button number; an id outside the twelve does nothing.
            int id = v.getId();
            if (id == R.id.bihua_1) {
                onButtonClick(1);
            } else if (id == R.id.bihua_2) {
                onButtonClick(2);
            } else if (id == R.id.bihua_3) {
                onButtonClick(3);
            } else if (id == R.id.bihua_4) {
                onButtonClick(4);
            } else if (id == R.id.bihua_5) {
                onButtonClick(5);
            } else if (id == R.id.bihua_6) {
                onButtonClick(6);
            } else if (id == R.id.bihua_7) {
                onButtonClick(7);
            } else if (id == R.id.bihua_8) {
                onButtonClick(8);
            } else if (id == R.id.bihua_9) {
                onButtonClick(9);
            } else if (id == R.id.bihua_10) {
                onButtonClick(10);
            } else if (id == R.id.bihua_11) {
                onButtonClick(11);
            } else if (id == R.id.bihua_12) {
                onButtonClick(12);
            }
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> gridViewId, View view, int position, long id) {
            SingleBushouFragment fragment = new SingleBushouFragment();
            // position indexes bushouList, which showGridView set to the array in the only visible
            // grid.
            String bushouStr = bushouList.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("bushou", bushouStr);
            fragment.setArguments(bundle);
            // SingleBushouFragment is added over fragment_container with a back-stack entry, so
            // Back returns to this grid.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.addToBackStack("null");
            transaction.commit();
        }
    };

    private void onButtonClick(int buttonId) {
        // Each click resets the scroll to the top, whether it shows or hides a grid.
        scrollView.scrollTo(0, 0);
        //当前Button还没有点亮
        if (getBit(buttonId) == 0) {
            // setBit replaces the whole flag, so lighting button 5 after button 2 leaves only bit
            // 4 set. highLightButton likewise unlights every other button first.
            setBit(buttonId);
            highLightButton(buttons[buttonId]);
            showGridView(buttonId);
        }
        //当前Button已经点亮
        else {
            // Tapping the lit button again sets the flag to 0 and hides every grid, leaving no
            // button lit.
            clearBit();
            unHighlightButton(buttons[buttonId]);
            hideGridView();
        }
    }

    private void highLightButton(Button button) {
        //先取消所有按钮的高亮
        for (Button b : buttons) {
            if (b != null) {
                unHighlightButton(b);
            }
        }
        button.setBackgroundResource(R.color.gray);
        button.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
    }

    private void unHighlightButton(Button button) {
        button.setBackgroundColor(originButtonColor);
        button.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.black));
    }

    private void hideGridView() {
        for (GridView gv : gridViews) {
            if (gv != null) {
                gv.setVisibility(View.GONE);
            }
        }
    }

    private void showGridView(int buttonId) {
        //隐藏所有视图然后显示
        hideGridView();

        int index;
        // Example: buttonId 6 is not below 5 but is below 9, so index is 1 and the adapter then
        // gets bushouArray[5], the sixth array.
        if (buttonId < 5) {
            index = 0;
        } else if (buttonId < 9) {
            index = 1;
        } else {
            index = 2;
        }
        gridViews[index].setVisibility(View.VISIBLE);
        // A new adapter on each click replaces the grid's previous one. The list wraps the static
        // array without copying it.
        bushouList = Arrays.asList(bushouArray[buttonId - 1]);
        bushouAdapter = new BushouAdapter(getActivity(), bushouList);
        gridViews[index].setAdapter(bushouAdapter);

    }

    /**
     * Bit n-1 stands for button n. Shift binds tighter than &, so with bitFlag 4 (button 3 lit),
     * getBit(3) gives 1 and getBit(1) gives 0.
     */
    private int getBit(int bitPos) {
        return bitFlag >> (bitPos-1) & 1;
    }

    /**
     * This assigns rather than ORs, leaving exactly one bit set; for button 3, bitFlag becomes 4.
     * The new value is also returned.
     */
    private int setBit(int bitPos) {
        return bitFlag = 1 << (bitPos-1);
    }

    private void clearBit() {
        bitFlag = 0;
    }

    /**
     * Zero means no button is lit; otherwise a single bit, 1 << (n-1), marks button n.
     */
    private int bitFlag = 0;

}
