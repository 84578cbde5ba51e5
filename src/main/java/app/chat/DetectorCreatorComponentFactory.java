package app.chat;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.mlkit.vision.common.internal.DetectorCreatorFactory;
import com.google.mlkit.vision.common.internal.MultiFlavorDetectorCreator;

public final class DetectorCreatorComponentFactory implements ComponentFactory {
   public static final DetectorCreatorComponentFactory INSTANCE = new DetectorCreatorComponentFactory();

   @Override
   public Object create(ComponentContainer container) {
      // vision-common's component factory: one MultiFlavorDetectorCreator over every
      // registration in the container.
      return DetectorCreatorFactory.create(container.setOf(MultiFlavorDetectorCreator.Registration.class));
   }
}
