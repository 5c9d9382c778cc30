package com.soltetia.cartoon;
class GameTestDbg {
    static void dump(android.view.View v, String ind) {
        System.out.println("DUMP " + ind + v.getClass().getSimpleName() + " id=" + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-") + " vis=" + v.getVisibility() + " h=" + v.getHeight() + (v instanceof android.widget.TextView ? " t=" + ((android.widget.TextView) v).getText() : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }
}
