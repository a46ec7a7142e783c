/*
 * Packs stateless single-argument lambdas into one Function1 class, where the case number alone
 * picks the body and nothing else is captured. Cases 0 to 2 forward to static functions. The rest
 * look up serializers, build JSON descriptors, prune date-keyed preference sets, render map
 * entries, or inspect views and coroutine context elements.
 */
package com.unity3d.ads.adplayer

import android.view.View
import androidx.activity.r_2
import androidx.datastore.core.CorruptionException
import builtins.BuiltinSerializers
import com.norrofen.shufazidian.R
import com.unity3d.ads.core.data.datasource.UniversalRequestDataStoreProvider
import com.unity3d.services.core.di.ServiceProvider
import com.unity3d.services.core.di.ServicesRegistry
import com.unity3d.services.core.di.f_2
import coroutinecontext.ContextElement
import descriptors.DescriptorBuilder
import internals.PlatformChecks
import jobs.JobElement
import jsonencoding.JsonQuoting
import jsontree.DeferredDescriptor
import jsontree.JsonNode
import lookup.AppFlags
import prefkeys.PrefKey
import prefs.PreferenceKeys
import reflection.ReflectedClass
import serializers.PolymorphicTypeSerializer
import java.lang.ref.WeakReference

// Runs one of several small stateless functions, chosen by [a_4].
class b_2(@JvmField val a_4: Int) :
    Function1<Any?, Any?> {

    /**
     * Accepts a leading value but keeps only the case number.
     */
    constructor(source: Any?, a_4: Int) : this(a_4)

    override fun invoke(p1: Any?): Any? {
        return when (a_4) {
            0 -> FullScreenWebViewDisplay.c(p1 as r_2)
            1 -> UniversalRequestDataStoreProvider.b(p1 as CorruptionException)
            2 -> ServiceProvider.h(p1 as ServicesRegistry)
            3 -> {
                val builder = p1 as DescriptorBuilder
                builder.annotations = emptyList()
                Unit
            }

            4 -> {
                val descriptor = p1 as ReflectedClass
                // A registered serializer wins. Failing that, interface types get a
                // PolymorphicTypeSerializer and every other class yields null.
                AppFlags.serializerOrNull(descriptor) ?: if (PlatformChecks.isInterfaceType(descriptor)) PolymorphicTypeSerializer(descriptor) else null
            }

            5 -> {
                val descriptor = p1 as ReflectedClass
                (AppFlags.serializerOrNull(descriptor) ?: if (PlatformChecks.isInterfaceType(descriptor)) PolymorphicTypeSerializer(descriptor) else null)?.let { BuiltinSerializers.nullable(it) }
            }

            6 -> {
                val preferences = p1 as androidx.datastore.preferences.core.a_2
                var stale = 0L
                // Only Set-valued entries are touched. With two sets where only the first holds
                // today's formatted day, the first goes to d as a one-element set, the second goes
                // to c, and the counter ends at 1.
                preferences.a().forEach { (key, value) ->
                    if (value is Set<*>) {
                        key as PrefKey<Set<String>>
                        value as Set<String>

                        val timestamp = PreferenceKeys.formatDay(System.currentTimeMillis())
                        if (value.contains(timestamp)) {
                            preferences.d(key, setOf(timestamp))
                            stale++
                        } else {
                            preferences.c(key)
                        }
                    }
                }

                // A zero count sends COUNT_KEY to c; otherwise the count is passed with it to d.
                if (stale == 0L) {
                    preferences.c(PreferenceKeys.COUNT_KEY)
                } else {
                    preferences.d(PreferenceKeys.COUNT_KEY, stale)
                }
                null
            }

            7 -> {
                val builder = p1 as DescriptorBuilder
                // Each element's descriptor is deferred, wrapping f_2 with 13 to 17 in the order
                // of these names.
                DescriptorBuilder.addElement(builder, "JsonPrimitive", DeferredDescriptor(f_2(13)))
                DescriptorBuilder.addElement(builder, "JsonNull", DeferredDescriptor(f_2(14)))
                DescriptorBuilder.addElement(builder, "JsonLiteral", DeferredDescriptor(f_2(15)))
                DescriptorBuilder.addElement(builder, "JsonObject", DeferredDescriptor(f_2(16)))
                DescriptorBuilder.addElement(builder, "JsonArray", DeferredDescriptor(f_2(17)))
                Unit
            }

            8 -> {
                val (key, value) = p1 as Map.Entry<*, *>

                val builder = StringBuilder()
                // The key goes through JsonQuoting.appendQuoted, followed by a colon and the
                // node's own string form.
                JsonQuoting.appendQuoted(builder, key as String)
                builder.append(':')
                builder.append(value as JsonNode)
                builder.toString()
            }

            // True only for a null argument.
            9 -> p1 == null

            10 -> {
                val element = p1 as ContextElement
                element as? JobElement
            }

            // Null when the parent is not a View, as at the root of a view hierarchy.
            11 -> (p1 as View).parent as? View

            else -> {
                val tag = (p1 as View).getTag(R.id.nav_controller_view_tag)
                // Any object still held by the reference is rejected as the wrong type.
                if (tag is WeakReference<*> && tag.get() != null) {
                    throw ClassCastException()
                }
                // Null for a missing tag, a tag of another type, or a cleared reference.
                null
            }
        }
    }
}
