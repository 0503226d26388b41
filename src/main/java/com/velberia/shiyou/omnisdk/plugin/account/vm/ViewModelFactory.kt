/*
 * Builds the account view models for ViewModelProvider, giving each one a new model and the
 * factory's shared CoroutineScope. create matches the requested class against four types in order,
 * throws IllegalArgumentException for any other class and casts the result to T unchecked.
 * RestoreAccountEntryViewModel gets no ResponseCallback here, so its results arrive only through
 * LiveData.
 */
package com.velberia.shiyou.omnisdk.plugin.account.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.velberia.shiyou.omnisdk.plugin.account.model.BindEntryModel
import com.velberia.shiyou.omnisdk.plugin.account.model.DeleteAccountEntryModel
import com.velberia.shiyou.omnisdk.plugin.account.model.LoginEntryModel
import com.velberia.shiyou.omnisdk.plugin.account.model.RestoreAccountEntryModel
import kotlinx.coroutines.CoroutineScope

class ViewModelFactory(private val coroutineScope: CoroutineScope) :
    ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            // isAssignableFrom also matches supertypes. For example, asking for
            // ViewModel::class.java returns a LoginEntryViewModel because this branch comes first.
            modelClass.isAssignableFrom(LoginEntryViewModel::class.java) -> {
                LoginEntryViewModel(LoginEntryModel(), coroutineScope)
            }
            modelClass.isAssignableFrom(BindEntryViewModel::class.java) -> {
                BindEntryViewModel(BindEntryModel(), coroutineScope)
            }
            modelClass.isAssignableFrom(DeleteAccountEntryViewModel::class.java) -> {
                DeleteAccountEntryViewModel(DeleteAccountEntryModel(), coroutineScope)
            }
            modelClass.isAssignableFrom(RestoreAccountEntryViewModel::class.java) -> {
                RestoreAccountEntryViewModel(RestoreAccountEntryModel(), coroutineScope)
            }
            else -> {
                throw IllegalArgumentException("Unknown ViewModel Class")
            }
        } as T
    }
}
