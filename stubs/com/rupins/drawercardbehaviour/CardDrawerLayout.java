// Stand-in for the drawer card behaviour library (com.rupins.drawercardbehaviour), which is not
// served here. It has only the members this app calls.
package com.rupins.drawercardbehaviour;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.drawerlayout.widget.DrawerLayout;

import java.util.HashMap;

/**
 * A DrawerLayout whose content view (the first child that is not a drawer) turns into a card
 * while a drawer opens: it shrinks from full size to the set scale, moves aside with the drawer,
 * gains the set elevation and, if a radius is set, gets rounded corners.
 */
public class CardDrawerLayout extends DrawerLayout {

    /** What to do to the content view for a drawer on one side. */
    private static class Card {
        float scale = 1f;
        float elevation = 0f;
        float radius = 0f;
    }

    /** Keyed by the gravity the app passed (START, END, LEFT or RIGHT). */
    private final HashMap<Integer, Card> cards = new HashMap<>();

    public CardDrawerLayout(Context context) {
        super(context);
        init();
    }

    public CardDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addDrawerListener(new SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                applyCard(drawerView, slideOffset);
            }
        });
    }

    public void setViewScale(int gravity, float scale) {
        cardFor(gravity).scale = scale;
    }

    public void setViewElevation(int gravity, float elevation) {
        cardFor(gravity).elevation = elevation;
    }

    public void setRadius(int gravity, float radius) {
        cardFor(gravity).radius = radius;
    }

    private Card cardFor(int gravity) {
        Card card = cards.get(gravity);
        if (card == null) {
            card = new Card();
            cards.put(gravity, card);
        }
        return card;
    }

    private View contentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (((LayoutParams) child.getLayoutParams()).gravity == Gravity.NO_GRAVITY) {
                return child;
            }
        }
        return null;
    }

    /** The absolute side (LEFT or RIGHT) that a gravity stands for here. */
    private int side(int gravity) {
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private void applyCard(View drawerView, float offset) {
        final View content = contentView();
        if (content == null) return;
        int drawerSide = side(((LayoutParams) drawerView.getLayoutParams()).gravity);
        Card card = null;
        for (Integer gravity : cards.keySet()) {
            if (side(gravity) == drawerSide) card = cards.get(gravity);
        }
        if (card == null) return;

        float scale = 1f - (1f - card.scale) * offset;
        content.setScaleX(scale);
        content.setScaleY(scale);
        // Keep the shrunken card's near edge next to the drawer's far edge.
        float shift = drawerView.getWidth() * offset - content.getWidth() * (1f - scale) / 2f;
        content.setTranslationX(drawerSide == Gravity.RIGHT ? -shift : shift);
        content.setElevation(card.elevation * offset);

        final float radius = card.radius * offset;
        if (card.radius > 0 && offset > 0) {
            content.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
            content.setClipToOutline(true);
        } else if (content.getClipToOutline()) {
            content.setClipToOutline(false);
            content.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        }
    }
}
