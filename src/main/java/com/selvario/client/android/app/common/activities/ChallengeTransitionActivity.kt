package com.selvario.client.android.app.common.activities

import kotlin.jvm.internal.Ref

class ChallengeTransitionActivity
{
    private class ChallengeTransitionRunnable internal constructor(private val callback: (() -> Unit)?) : Runnable {
        override fun run() {
            callback?.invoke()
        }
    }

    private class ChallengeTransitionCallback internal constructor(private val ref: Ref.ObjectRef<(() -> Unit)?>) : () -> Unit
    {
        override fun invoke() = invokeCallback()

        fun invokeCallback() {
            ref.element?.invoke()
        }
    }
}
