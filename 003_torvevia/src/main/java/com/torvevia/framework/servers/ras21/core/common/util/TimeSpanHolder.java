package com.torvevia.framework.servers.ras21.core.common.util;

import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.TimeSpan;

/**
 * Provides a modifiable holder for a TimeSpan object.
 */
public class TimeSpanHolder
{
   /**
    * Constructor that defaults to holding a null value.
    */
   public TimeSpanHolder()
   {}
  
   /**
    * Constructor that explicitly sets the held value.
    * @param i_value The value to set.
    */
   public TimeSpanHolder (TimeSpan i_value)
   {
      m_value = i_value;
   }
   
   /**
    * May return null: both the no-argument constructor and set(null) leave the holder empty.
    */
   public TimeSpan get()
   {
      return m_value;
   }
   
   public void set (TimeSpan i_value)
   {
      m_value = i_value;
   }
   
   /**
    * The held time span.
    */
   private TimeSpan m_value = null;
}
