/*
 * Assigns fixed integer ids 0 to 4 to the bindable variable names that bindings use.
 */
package app.tornevex.shoppingcalculator;

public class BR {
  public static final int _all = 0;

  public static final int locationConstants = 1;

  public static final int regionItem = 2;

  public static final int shoppingCartConstants = 3;

  public static final int viewModel = 4;
}
