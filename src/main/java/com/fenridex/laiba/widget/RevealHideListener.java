package com.fenridex.laiba.widget;

class RevealHideListener implements ec.a_2.a_3 {
    final RevealLayout revealLayout;

    RevealHideListener(RevealLayout revealLayout) {
        this.revealLayout = revealLayout;
    }

    @Override
    public void a(ec.a_2 animation) {

    }

    /**
     * Only this callback acts, clearing revealLayout.revealed; a, c and d do nothing.
     */
    @Override
    public void b(ec.a_2 animation) {
        revealLayout.revealed = false;
    }

    @Override
    public void c(ec.a_2 animation) {

    }

    @Override
    public void d(ec.a_2 animation) {

    }
}
