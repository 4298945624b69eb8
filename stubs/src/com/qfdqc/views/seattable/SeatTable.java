// Stand-in for the SeatTable library's SeatTable: a View that draws a screen name above a grid
// of seats (rows x columns), asks a SeatChecker which seats exist and which are sold, and lets
// the user check and uncheck free seats by tapping them. Checked seats are kept as seat ids
// (row * columns + column + 1) in the list getSelectList() returns.
package com.qfdqc.views.seattable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SeatTable extends View {

    public interface SeatChecker {
        /** False where there is no seat (an aisle). */
        boolean isValidSeat(int row, int column);

        boolean isSold(int row, int column);

        void checked(int row, int column);

        void unCheck(int row, int column);

        /** Lines to write on a checked seat, or null. */
        String[] checkedSeatTxt(int row, int column);
    }

    private static final int COLOR_FREE = 0xFFB0BEC5;
    private static final int COLOR_SOLD = 0xFFE57373;
    private static final int COLOR_CHECKED = 0xFF43A047;

    private final Paint seatPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float headerHeight;
    private final List<Integer> selects = new ArrayList<>();

    private String screenName = "";
    private int row;
    private int column;
    private SeatChecker seatChecker;

    public SeatTable(Context context) {
        this(context, null);
    }

    public SeatTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                context.getResources().getDisplayMetrics());
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName == null ? "" : screenName;
        invalidate();
    }

    /** Sets the number of rows and of seats per row; clears the checked seats. */
    public void setData(int row, int column) {
        this.row = row;
        this.column = column;
        selects.clear();
        requestLayout();
        invalidate();
    }

    public void setSeatChecker(SeatChecker seatChecker) {
        this.seatChecker = seatChecker;
        invalidate();
    }

    /** The ids of the checked seats; the list is live. */
    public List<Integer> getSelectList() {
        return selects;
    }

    private int seatId(int r, int c) {
        return r * column + c + 1;
    }

    private boolean isValid(int r, int c) {
        return seatChecker == null || seatChecker.isValidSeat(r, c);
    }

    private boolean isSold(int r, int c) {
        return seatChecker != null && seatChecker.isSold(r, c);
    }

    private float cellSize() {
        if (row <= 0 || column <= 0) {
            return 0;
        }
        float byWidth = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / column;
        float byHeight = (getHeight() - getPaddingTop() - getPaddingBottom() - headerHeight) / row;
        return Math.max(0, Math.min(byWidth, byHeight));
    }

    private float gridLeft(float cell) {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - cell * column) / 2;
    }

    private float gridTop() {
        return getPaddingTop() + headerHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            float cell = column > 0 ? (float) (width - getPaddingLeft() - getPaddingRight()) / column : 0;
            height = (int) (getPaddingTop() + getPaddingBottom() + headerHeight + cell * row);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        textPaint.setColor(Color.DKGRAY);
        canvas.drawText(screenName, getWidth() / 2f, getPaddingTop() + headerHeight * 0.6f, textPaint);
        float cell = cellSize();
        if (cell <= 0) {
            return;
        }
        float left = gridLeft(cell);
        float top = gridTop();
        float gap = cell * 0.1f;
        RectF rect = new RectF();
        textPaint.setColor(Color.WHITE);
        for (int r = 0; r < row; r++) {
            for (int c = 0; c < column; c++) {
                if (!isValid(r, c)) {
                    continue;
                }
                boolean checked = selects.contains(seatId(r, c));
                seatPaint.setColor(isSold(r, c) ? COLOR_SOLD : checked ? COLOR_CHECKED : COLOR_FREE);
                rect.set(left + c * cell + gap, top + r * cell + gap,
                        left + (c + 1) * cell - gap, top + (r + 1) * cell - gap);
                canvas.drawRoundRect(rect, gap, gap, seatPaint);
                if (checked && seatChecker != null) {
                    String[] lines = seatChecker.checkedSeatTxt(r, c);
                    if (lines != null) {
                        float lineHeight = textPaint.getTextSize();
                        float y = rect.centerY() - lineHeight * (lines.length - 1) / 2 + lineHeight / 3;
                        for (String line : lines) {
                            canvas.drawText(line, rect.centerX(), y, textPaint);
                            y += lineHeight;
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        float cell = cellSize();
        if (cell <= 0) {
            return true;
        }
        float x = event.getX() - gridLeft(cell);
        float y = event.getY() - gridTop();
        if (x < 0 || y < 0) {
            return true;
        }
        int c = (int) (x / cell);
        int r = (int) (y / cell);
        if (r >= row || c >= column || !isValid(r, c) || isSold(r, c)) {
            return true;
        }
        Integer id = seatId(r, c);
        if (selects.contains(id)) {
            selects.remove(id);
            if (seatChecker != null) {
                seatChecker.unCheck(r, c);
            }
        } else {
            selects.add(id);
            if (seatChecker != null) {
                seatChecker.checked(r, c);
            }
        }
        invalidate();
        return true;
    }
}
