/*
 * Pairs an IntentContract with the Callback2 that goes with it.
 */
package app.contract

import app.result.IntentContract

class ContractHolder(val contract: IntentContract, val callback: Callback2) {

}
