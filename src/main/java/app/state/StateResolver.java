/*
 * Returns State.defaultState unless a RuntimeHolder instance exists and fails
 * RuntimeChecks.isValid. In that case it stores States.alternate in State.currentState and returns
 * it.
 */
package app.state;

import checks.RuntimeChecks;

import model.State;

import runtime.RuntimeHolder;

import states.States;

public class StateResolver {

    public static State getState() {

        if (RuntimeHolder.instance != null && !RuntimeChecks.isValid(RuntimeHolder.instance)) {

            return State.currentState = States.alternate;

        }

        return State.defaultState;

    }

}
