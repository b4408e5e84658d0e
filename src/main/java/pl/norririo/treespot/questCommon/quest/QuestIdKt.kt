/*
 * Stores and reads a QuestId in a Bundle under one key.
 */
@file:JvmName("QuestIdKt")

package pl.norririo.treespot.questCommon.quest

import android.os.Bundle

fun Bundle.putQuestId(id:QuestId) = this.apply{ putInt("questId",id.rawValue) }
fun Bundle.getQuestId() = QuestId(getInt("questId"))
