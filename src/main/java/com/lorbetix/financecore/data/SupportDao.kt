/*
 * Room access for support_messages: a Flow of all messages, oldest first, that emits again on
 * change, plus insert and wipe.
 */
package com.lorbetix.financecore.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.lorbetix.financecore.models.SupportMessage
import kotlinx.coroutines.flow.Flow

@Dao
interface SupportDao {
    @Query("SELECT * FROM support_messages ORDER BY timestamp ASC")
    fun getAllMessages(): Flow<List<SupportMessage>>

    @Insert
    suspend fun insertMessage(message: SupportMessage)

    /**
     * After this runs, getAllMessages emits an empty list.
     */
    @Query("DELETE FROM support_messages")
    suspend fun clearHistory()
}
