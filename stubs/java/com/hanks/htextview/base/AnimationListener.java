// Stand-in for HTextView, which no registry serves: told when an animateText has shown all its text.
package com.hanks.htextview.base;

public interface AnimationListener {
    void onAnimationEnd(HTextView hTextView);
}
