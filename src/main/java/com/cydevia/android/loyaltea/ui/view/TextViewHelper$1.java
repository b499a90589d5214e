package com.cydevia.android.loyaltea.ui.view;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

/**
 * Keeps the UnderlineSpan type but draws the text with no underline.
 */
final class TextViewHelper$1 extends UnderlineSpan {
  public void updateDrawState(TextPaint tp) {
    tp.setUnderlineText(false); // prevent underlined text
  }
}
