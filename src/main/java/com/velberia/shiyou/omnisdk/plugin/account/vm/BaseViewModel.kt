/*
 * Gives the account pages' view models a shared coroutine scope, a log tag taken from the concrete
 * class name, and one job slot that is cancelled when the view model is cleared. The three
 * subclasses only hold their page's model.
 */
package com.velberia.shiyou.omnisdk.plugin.account.vm

import androidx.lifecycle.ViewModel
import com.velberia.shiyou.omnisdk.plugin.account.model.BindEntryModel
import com.velberia.shiyou.omnisdk.plugin.account.model.DeleteAccountEntryModel
import com.velberia.shiyou.omnisdk.plugin.account.model.LoginEntryModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** A view model of the account pages: its request runs in the given scope and stops with the view model. */
open class BaseViewModel(protected val coroutineScope: CoroutineScope) : ViewModel() {

    protected val tag: String = javaClass.simpleName

    /**
     * Holds only the latest request, so assigning a new job without cancelling the old one leaves
     * the old one running past onCleared.
     */
    protected var job: Job? = null

    override fun onCleared() {
        job?.cancel()
        super.onCleared()
    }
}

class LoginEntryViewModel(private val model: LoginEntryModel, coroutineScope: CoroutineScope) :
    BaseViewModel(coroutineScope)

class BindEntryViewModel(private val model: BindEntryModel, coroutineScope: CoroutineScope) :
    BaseViewModel(coroutineScope)

class DeleteAccountEntryViewModel(private val model: DeleteAccountEntryModel, coroutineScope: CoroutineScope) :
    BaseViewModel(coroutineScope)
