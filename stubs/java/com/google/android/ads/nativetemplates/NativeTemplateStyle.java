// Stand-in for the native-ads templates (not served by any registry here).
package com.google.android.ads.nativetemplates;

import android.graphics.drawable.ColorDrawable;

public class NativeTemplateStyle {

    public static class Builder {
        public Builder withMainBackgroundColor(ColorDrawable mainBackgroundColor) {
            return this;
        }

        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
