/*
 * Hooks player join and quit into the plugin's managers: on join the skill manager applies passive
 * bonuses to the arriving player, and on quit the data manager unloads by that player's UUID. It
 * keeps only the plugin reference and fetches each manager again for every event.
 */
package com.dalrenor.listener;

import com.dalrenor.DalreNorPlugin;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class JoinQuitListener implements Listener {

    private final DalreNorPlugin plugin;

    public JoinQuitListener(DalreNorPlugin plugin) {
        this.plugin = plugin;
    }

    // ── Вход: бонусы из сохранённых уровней ─────────────────────────────────

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        plugin.getSkillManager().applyPassiveBonuses(event.getPlayer());
    }

    // ── Выход: сохранить и выгрузить из кэша ────────────────────────────────

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        plugin.getDataManager().unload(event.getPlayer().getUniqueId());
    }
}
