/*
 * Packs many single-argument lambdas into one Function1 class. The case number fixed at
 * construction picks the body, and the captured value is cast to whatever that body needs. Cases 0
 * to 6 forward to static functions elsewhere, and the rest build serial descriptors, fill
 * preference or JSON state, or render text. A mismatch between the case and the runtime type of
 * the captured value or the argument fails with ClassCastException.
 */
package com.unity3d.ads.adplayer

import android.os.Bundle
import appset.SuccessResult
import collections.BaseCollection
import collections.CollectionUtils
import com.unity3d.ads.core.data.datasource.AndroidAppSetIdDataSource
import com.unity3d.ads.core.data.datasource.CachedFIdDataSource
import com.unity3d.ads.core.data.datasource.MaxAdRevenueListener
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.domain.events.AdRevenueObserver
import com.unity3d.ads.core.domain.events.LifecycleEventObserver
import com.unity3d.services.core.di.UnityAdsModule
import app.semaphore.SemaphoreContinuation
import descriptors.ClassDescriptorImpl
import descriptors.ContextualKind
import descriptors.Descriptor
import descriptors.DescriptorBuilder
import internals.GeneratedDescriptor
import internals.ObjectTypeSerializer
import internals.StringTypeSerializer
import internals.TripleTypeSerializer
import jsonencoding.ComponentContainer
import jsontree.JsonNode
import kotlin.jvm.internal.Ref
import kotlin.reflect.KVariance
import prefs.PreferenceKeys
import reflection.TypeProjection
import regex.MatchGroups
import serializers.PolymorphicTypeSerializer
import toast.Logger2

// Runs one of several small functions, chosen by [a], over the captured value [b].
class a_2(@JvmField val b: Any?, @JvmField val a: Int) :
    Function1<Any?, Any?> {

    /**
     * Captures the default string and selects case 9; the keys argument is not kept.
     */
    constructor(keys: PreferenceKeys, value: String) : this(value, 9)

    /**
     * Captures the lock and selects case 7; the continuation is not kept.
     */
    constructor(lock: kotlinx.coroutines.sync.a_2, continuation: SemaphoreContinuation) : this(lock, 7)

    override fun invoke(p1: Any?): Any? {
        return when (a) {
            0 -> AndroidFullscreenWebViewAdPlayer.b(b as AndroidFullscreenWebViewAdPlayer, p1 as Throwable)
            1 -> AndroidAppSetIdDataSource.b(b as AndroidAppSetIdDataSource, p1 as SuccessResult)
            2 -> CachedFIdDataSource.a(b as CachedFIdDataSource, p1 as Throwable)
            3 -> MaxAdRevenueListener.a(b as Bundle, p1 as String)
            4 -> AdRevenueObserver.a(b as AdRevenueObserver, p1 as Throwable)
            5 -> LifecycleEventObserver.a(b as LifecycleEventObserver, p1 as Throwable)
            6 -> UnityAdsModule.b(b as DiagnosticEventRepository, p1 as Throwable)
            7 -> {
                val lock = b as kotlinx.coroutines.sync.a_2
                val cause = p1 as Throwable
                // The Throwable is only cast, and e receives null whatever it was.
                lock.e(null)
                Unit
            }
            8 -> {
              val serialDescriptor = b as PolymorphicTypeSerializer
              val builder = p1 as DescriptorBuilder
              DescriptorBuilder.addElement(builder, "type", StringTypeSerializer.descriptor)
              // The value element's serial name wraps the text from the base class's f() in
              // Polymorphic<...>, with contextual kind and no child descriptors.
              DescriptorBuilder.addElement(builder, "value", Logger2.buildSerialDescriptor("kotlinx.serialization.Polymorphic<" + (serialDescriptor.baseClass as kotlin.jvm.internal.b_2).f() + ">", ContextualKind.INSTANCE, arrayOf<Descriptor>()))
              builder.annotations = serialDescriptor.annotations
              Unit
            }

            9 -> {
                val default = b as String
                val preferences = p1 as androidx.datastore.preferences.core.a_2
                // Passes VALUE_KEY and the captured default to d before recordValue sees the same
                // preferences; the lambda then returns null.
                preferences.d(PreferenceKeys.VALUE_KEY, default)
                PreferenceKeys.recordValue(preferences, default)
                null
            }

            10 -> {
                (b as ArrayList<Any?>).add(p1 as String)
                Unit
            }

            11 -> {
                // Formats element i as its name, a colon and its serial name, so element 0 named
                // id with serial name kotlin.Int gives "id: kotlin.Int".
                val i = p1 as Int
                (b as ClassDescriptorImpl).elementNames.get(i) + ": " + b.elementDescriptors.get(i).serialName()
            }

            12 -> {
                val builder = p1 as DescriptorBuilder
                builder.annotations = (b as ObjectTypeSerializer).annotations
                Unit
            }

            13 -> {
                // Same format as case 11, but the element descriptor comes from
                // getElementDescriptor.
                val i = p1 as Int
                (b as GeneratedDescriptor).elementNames.get(i) + ": " + b.getElementDescriptor(i).serialName()
            }

            14 -> {
                val serializer = b as TripleTypeSerializer
                val builder = p1 as DescriptorBuilder
                // The order of these calls fixes the element indices: first is 0, second is 1 and
                // third is 2.
                DescriptorBuilder.addElement(builder, "first", serializer.firstSerializer.getDescriptor())
                DescriptorBuilder.addElement(builder, "second", serializer.secondSerializer.getDescriptor())
                DescriptorBuilder.addElement(builder, "third", serializer.thirdSerializer.getDescriptor())
                Unit
            }

            15 -> {
                (b as ComponentContainer).putElement(CollectionUtils.last(b.tagStack) as String, p1 as JsonNode)
                Unit
            }

            16 -> {
                (b as Ref.ObjectRef<JsonNode?>).element = p1 as JsonNode
                Unit
            }

            17 -> {
                val projection = p1 as TypeProjection
                b as kotlin.jvm.internal.k

                val variance = projection.variance
                val type = projection.type

                // A null variance means a star projection. Otherwise, variance OUT over a type
                // rendering as T gives "out T", and INVARIANT gives just T.
                if (variance == null) "*" else {
                    // Types of class k are rendered with d(true), and any other type uses
                    // toString().
                    val typeString = (type as? kotlin.jvm.internal.k)?.d(true) ?: type.toString()
                    when (variance) {
                        KVariance.INVARIANT -> typeString
                        KVariance.IN -> "in $typeString"
                        KVariance.OUT -> "out $typeString"
                    }
                }
            }

            18 -> (b as MatchGroups).groupAt(p1 as Int)

            else -> if (p1 === (b as BaseCollection)) "(this Collection)" else p1.toString()
        }
    }
}
