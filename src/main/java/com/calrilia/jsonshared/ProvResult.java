/*
 * Collects runners with their de-vigged prices and returns the ids of the lowest-priced runners,
 * as many as the winners count.
 */
package com.calrilia.jsonshared;

import java.util.Collections;
import java.util.LinkedList;

public class ProvResult
{
  private long winners;
  private LinkedList<Double> priceList;
  private LinkedList<Prov> provList;
  
  public ProvResult(long winners)
  {
    this.winners = winners;
    provList = new LinkedList<>();
    priceList = new LinkedList<>();
  }
  
  /**
   * The price is stored twice: in priceList for sorting and in a Prov that ties it to the runner.
   */
  public void addRunner(long selectionId, double devigPrice)
  {
    priceList.add(devigPrice);
    Prov p = new Prov(selectionId, devigPrice);
    provList.add(p);    
  }
  
  /**
   * Sorts priceList in place, then for each price in turn appends every runner with that price not
   * yet ranked. Example: id 7 at 3.0 and id 9 at 1.5 with winners 1 gives [9].
   */
  public LinkedList<Long> getWinners()
  {
    LinkedList<Long> rank = new LinkedList<>();
    LinkedList<Long> win = new LinkedList<>();
    
    Collections.sort(priceList);
    
    // Runners ranked by ascending price; the first "winners" of them are returned
    for (Double d: priceList)
    {      
      for (Prov p: provList)
      {
        // d is unboxed, so this compares the numbers; equal prices keep the order in which runners
        // were added.
        if (d == p.getPrice() && !rank.contains(p.getRunnerId()))
        {
          rank.add(p.getRunnerId());
        }
      }
    }
    
    // When there are fewer runners than winners, the out-of-range get is caught and a shorter list
    // is returned.
    for (int i = 0; i < winners; i++)
    {
      try
      {
        win.add(rank.get(i));
      }
      catch(Exception e)
      {
        
      }
    }
    
    return win;  
  }
  
  private class Prov
  {
    private long runnerId;
    private double price;
    
    public Prov(long runnerId, double price)
    {
      this.runnerId = runnerId;
      this.price = price;
    }
    
    public double getPrice()
    {
      return price;
    }
    
    public  long getRunnerId()
    {
      return runnerId;
    }
  }
}
