package app.chat;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class ChatPlugin implements ComponentFactory {
   public static final ChatPlugin INSTANCE = new ChatPlugin();

   @Override
   public Object create(ComponentContainer container) {
      Set registered = container.setOf(ChatUtils.class);
      ChatPlugin plugin = new ChatPlugin();
      new HashMap<>();
      new HashMap<>();
      Iterator iterator = registered.iterator();
      // Returns a fresh ChatPlugin, not INSTANCE, when the container has no ChatUtils entries.
      if (iterator.hasNext()) {
         iterator.next();
         throw new ClassCastException();
      }
      return plugin;
   }
}
