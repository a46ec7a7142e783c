/*
 * Wraps an adapter obtained from the stored gson object's c method for the requested type: b
 * returns it in a TaggedHolder tagged 5 and ignores the annotations and the retrofit argument,
 * while a returns it in a MultiCallback tagged 6.
 */
package app.network;

import app.callback.MultiCallback;
import app.holder2.TaggedHolder;

import app.lookup.s_2;

import com.google.gson.g_2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import pb.a_2;
import qj.j_2;
import qj.k;

public final class GsonConverterFactory extends j_2
{
    public final g_2 gson;
    
    public GsonConverterFactory(final g_2 gson) {
        this.gson = gson;
    }
    
    @Override
    public k b(final Type type, final Annotation[] array, final s_2 retrofit) {
        return new TaggedHolder(this.gson.c(new a_2<>(type)), 5);
    }
    
    @Override
    public k a(final Type type) {
        return new MultiCallback(this.gson.c(new a_2<>(type)), 6);
    }
}
