// Стенд-ин сервера Paper (stubs/): онлайн-игроки, рассылка, события, сервисы, загрузка плагина
// из plugin.yml и его команды. Мир, сеть и тики не воспроизводятся.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, ServicesManager {

    private final File root;
    private final Map<String, StandInPlayer> online = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<Class<?>, Object> services = new HashMap<>();
    private final Map<String, JavaPlugin> commands = new HashMap<>();
    private final CommandSender console = new CommandSender() {
        public String getName() { return "CONSOLE"; }
        public void sendMessage(Component message) { System.out.println("[Консоль] " + StandInPlayer.plain(message)); }
    };

    /** @param root папка сервера; данные плагина — в root/plugins/&lt;name&gt; */
    public StandInServer(File root) {
        this.root = root;
    }

    @Override public PluginManager getPluginManager() { return this; }
    @Override public ServicesManager getServicesManager() { return this; }

    // ── Плагин ──

    /** Как сервер: читает plugin.yml с classpath, создаёт класс main, даёт ему сервер и папку, включает. */
    public JavaPlugin loadPlugin() throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        plugin.init(this, new File(root, "plugins/" + description.get("name")));
        if (description.get("commands") instanceof Map<?, ?> declared) {
            // Only the declared labels are registered, so aliases listed in plugin.yml are ignored
            // here, while Paper registers them too.
            declared.keySet().forEach(label -> commands.put((String) label, plugin));
        }
        plugin.onEnable();
        return plugin;
    }

    public void disablePlugin(JavaPlugin plugin) {
        plugin.onDisable();
    }

    // ── Игроки ──

    public StandInPlayer join(String name) {
        StandInPlayer player = new StandInPlayer(name);
        online.put(name, player);
        callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(Player player) {
        callEvent(new PlayerQuitEvent(player));
        online.remove(player.getName());
    }

    @Override
    public Player getPlayerExact(String name) {
        return online.get(name);
    }

    @Override
    public int broadcast(Component message) {
        online.values().forEach(player -> player.sendMessage(message));
        return online.size();
    }

    // ── Команды ──

    public CommandSender getConsoleSender() {
        return console;
    }

    /** Строка команды без "/" уходит плагину, чей plugin.yml её объявляет. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        JavaPlugin plugin = commands.get(words[0]);
        if (plugin == null) return false;
        Command command = new Command(words[0]) { };
        return plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    // ── События ──

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // The plugin argument is ignored, so listeners are not tied to their plugin as they are in
        // Paper.
        listeners.add(listener);
    }

    /** Вызывает обработчики по порядку EventPriority; отменённое событие пропускает ignoreCancelled. */
    @Override
    public void callEvent(Event event) {
        for (EventPriority priority : EventPriority.values()) {
            for (Listener listener : listeners) {
                // Only public methods are scanned, so a private @EventHandler is never called
                // here, while Paper also registers declared non-public handlers.
                for (Method method : listener.getClass().getMethods()) {
                    EventHandler handler = method.getAnnotation(EventHandler.class);
                    if (handler == null || handler.priority() != priority
                            || !method.getParameterTypes()[0].isInstance(event)) continue;
                    if (handler.ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        // A handler that throws stops dispatch with IllegalStateException, while
                        // Paper logs the error and goes on to the remaining handlers.
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    // ── Сервисы ──

    @Override
    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        // Priority and plugin are ignored and a later provider replaces the earlier one, while
        // Paper keeps all providers and load returns the highest-priority one.
        services.put(service, provider);
    }

    @Override
    public <T> T load(Class<T> service) {
        return service.cast(services.get(service));
    }
}
