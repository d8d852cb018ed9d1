/*
 * Looks up function parameter metadata for an argument by its name.
 */
package se.belbezo.facilialib.domain.parser;

import se.belbezo.math.common.FunctionParameterMetadata;

public interface IArgumentSource {

   public FunctionParameterMetadata<?> getArgument(String name);
}
