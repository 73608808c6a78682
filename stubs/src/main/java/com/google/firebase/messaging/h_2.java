// Stand-in for Firebase's library-version factory: makes a v5.a_2 from a name and what the
// extractor reads from a Context.
package com.google.firebase.messaging;

import android.content.Context;

import java.util.function.Function;

public class h_2 implements Function<Context, Object> {
    public final int kind;
    public final String name;
    public final androidx.core.view.h_2 extractor;

    public h_2(int kind, String name, androidx.core.view.h_2 extractor) {
        this.kind = kind;
        this.name = name;
        this.extractor = extractor;
    }

    @Override
    public Object apply(Context context) {
        return new v5.a_2(name, extractor.a(context));
    }
}
