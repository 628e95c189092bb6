package com.evneren.eportal.redirection.replacement;

import com.evneren.eportal.redirection.replacement.variable.SubstituterData;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.redirection.util.exception.GenericErrorException;

/**
 * The "error(...)" handler of a ${...;onerror=} or ;onnull= part: every key throws the exception
 * it was made with (a CRSException as it is, any other wrapped in a GenericErrorException). Made
 * without one (as the default error handler of a context, see ConfigSubstituterProcessorFactory),
 * it throws the exception the processor met, which it finds under CRS_EXCEPTION in the data.
 */
public class ErrorThrowingSubstituter implements Substituter
{
   private Exception m_exception;

   public Substituter getInstance()
   {
      return this;
   }

   public StringBuffer getValue(StringBuffer key, SubstituterData data) throws CRSException
   {
      return new StringBuffer(getValue(key.toString(), data));
   }

   public String getValue(String key, SubstituterData data) throws CRSException
   {
      Object exception = m_exception;
      if (exception == null && data != null)
      {
         exception = data.get("CRS_EXCEPTION");
      }
      if (exception instanceof CRSException)
      {
         throw (CRSException) exception;
      }
      throw new GenericErrorException("Error evaluating ${" + key + "}", (Throwable) exception);
   }

   public String getPrefix()
   {
      throw new UnsupportedOperationException("Method getPrefix() not supported.");
   }

   public boolean canDo(StringBuffer key)
   {
      return true;
   }

   public boolean canDo(String key)
   {
      return true;
   }

   public ErrorThrowingSubstituter(Exception exception)
   {
      m_exception = exception;
   }

   public ErrorThrowingSubstituter()
   {
      this(null);
   }
}
