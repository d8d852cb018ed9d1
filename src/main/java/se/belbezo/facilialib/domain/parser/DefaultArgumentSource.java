/*
 * Argument source that resolves no name: getArgument always returns null.
 */
package se.belbezo.facilialib.domain.parser;

import se.belbezo.math.common.FunctionParameterMetadata;

public class DefaultArgumentSource implements IArgumentSource {

   @Override
   public FunctionParameterMetadata<?> getArgument(String name) {
      return null;
   }

}
