// Небольшая рабочая замена экономики Vault (stubs/): балансы игроков в памяти.
package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.OfflinePlayer;

public class InMemoryEconomy implements Economy {

    private final Map<UUID, Double> balances = new HashMap<>();

    @Override
    public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        return new EconomyResponse(amount, balances.merge(player.getUniqueId(), amount, Double::sum));
    }

    /** Денег не хватает — ничего не списывается. */
    @Override
    public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        // A failed withdrawal returns amount 0 and the unchanged balance. There is no failure type
        // like the one in Vault's response.
        if (getBalance(player) < amount) return new EconomyResponse(0, getBalance(player));
        return new EconomyResponse(amount, balances.merge(player.getUniqueId(), -amount, Double::sum));
    }

    @Override
    public double getBalance(OfflinePlayer player) {
        return balances.getOrDefault(player.getUniqueId(), 0.0);
    }
}
